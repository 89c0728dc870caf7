/*
 * Checks under Robolectric that HtmlUtils drops tags, decodes numeric and named entities, and
 * returns entity-free text unchanged and null as empty text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message text arrives as HTML with numeric entities; the chat shows it decoded. */
@RunWith(RobolectricTestRunner.class)
public class HtmlUtilsTest {

    @Test
    public void decodesNumericEntitiesAndDropsTags() {
        // The expected text needs &amp;#38; decoded twice: &amp; becomes &, and the resulting
        // &#38; becomes &.
        assertEquals("Tom & Jerry", HtmlUtils.unescapeHtmlEntities("<b>Tom &amp;#38; Jerry</b>").toString());
        assertEquals("a < b", HtmlUtils.htmlToPlainText("a &lt; b"));
    }

    @Test
    public void leavesTextWithoutEntitiesAlone() {
        assertEquals("50% off; today", HtmlUtils.unescapeHtmlEntities("50% off; today").toString());
        assertEquals("", HtmlUtils.htmlToPlainText(null));
    }
}
