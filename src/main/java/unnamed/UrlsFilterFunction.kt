/*
 * Function reference bound to a UrlsFilterActivity: invoke calls that activity's filterUrls with
 * the string, and signature, name and owner describe filterUrls for reflection.
 */
package unnamed

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class UrlsFilterFunction(activity: UrlsFilterActivity) : FunctionReference(1, activity), (String) -> Any? {
   override fun getSignature(): String = "filterUrls(Ljava/lang/String;)V"

   override val name: String
      get() = "filterUrls"

   override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(UrlsFilterActivity::class.java)

   /**
    * The receiver given to the FunctionReference constructor is cast back to the activity here.
    */
   public override fun invoke(p1: String) {
      (boundReceiver as UrlsFilterActivity).filterUrls(p1)
   }
}
