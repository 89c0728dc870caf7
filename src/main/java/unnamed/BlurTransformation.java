package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs a bitmap with the RenderScript intrinsic blur and returns a new bitmap. The input bitmap
 * is not recycled here.
 */
public class BlurTransformation extends BitmapTransformation {
    public RenderScript renderScript;
    public Context context;
    public int radius = 10;

    public BlurTransformation(Context context) {
        this.context = context;
        // One RenderScript context is created per transformation and reused by every call to
        // transform.
        renderScript = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap inputBitMap = toTransform;
        // The copy is forced to ARGB_8888 and made mutable because the U8_4 blur element needs
        // four bytes per pixel, and the result is written back into this bitmap.
        Bitmap outputBitMap = inputBitMap.copy(Bitmap.Config.ARGB_8888, true);

        Allocation input = Allocation.createFromBitmap(renderScript, outputBitMap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        blurScript.setInput(input);

        // The intrinsic accepts a radius only in the range (0, 25]. The value here is a literal
        // and does not read the radius field.
        blurScript.setRadius(10);

        blurScript.forEach(output);

        output.copyTo(outputBitMap);

        // toTransform is left to the image library, which may still hold or reuse it.
        return outputBitMap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
