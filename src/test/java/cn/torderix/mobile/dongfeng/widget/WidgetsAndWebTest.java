/*
 * Robolectric tests of small views and the test web screen: CountDownHelper disabling and
 * relabelling a button while the main looper's clock is advanced, ActionBar's default title and
 * added right-hand button, ActionBar setters on parts never added, the FileProvider URI for a file
 * in the files directory, and TestHTML5WebView loading the configured start page and showing load
 * progress. Every test except the web screen's builds its views on the Robolectric application
 * context without an activity.
 */
package cn.torderix.mobile.dongfeng.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.web.HTML5WebView;
import cn.torderix.mobile.dongfeng.utils.ServerConfig;
import cn.torderix.mobile.dongfeng.web.TestHTML5WebView;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAndWebTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void countDownDisablesTheButtonUntilItEnds() {
        Button button = new Button(app);
        // While counting, the button is disabled and reads the given prefix, the remaining seconds
        // and 秒.
        CountDownHelper helper = new CountDownHelper(button, "重发", 3, 1);
        boolean[] finished = {false};
        helper.setOnFinishListener(() -> finished[0] = true);
        helper.start();
        assertFalse(button.isEnabled());
        // idleFor advances the paused main looper's clock and runs the countdown's scheduled ticks
        // without real waiting; after 1.1 s the count may read 2 or 1, which is why the pattern
        // accepts both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(button.getText().toString(), button.getText().toString().matches("重发[12]秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.isEnabled());
        // At the end the text is this fixed label rather than the prefix, the button is enabled
        // again and the finish listener has run.
        assertEquals("send to car", button.getText().toString());
        assertTrue(finished[0]);
    }

    @Test
    public void actionBarShowsTheAppTitleAndItsAddedButtonsAnswerClicks() {
        ActionBar bar = new ActionBar(app, null);
        // A new bar's title defaults to the app_name string.
        assertEquals(app.getString(R.string.app_name), bar.getTitleText());
        bar.addRightText(R.string.save);
        boolean[] clicked = {false};
        bar.setRightTextListener(v -> clicked[0] = true);
        // addRightText creates the clickable view with this id, and a listener set after adding
        // still reaches it.
        bar.findViewById(R.id.actionbar_right_text_click).performClick();
        assertTrue(clicked[0]);
        bar.setRightText("完成");
        assertEquals("完成", bar.getRightText());
    }

    @Test
    public void actionBarSettersOfPartsItHasNotAddedLeaveTheBarAsItIs() {
        // Setters for a left text, right image and left view that were never added must not throw;
        // getLeftViewText stays null afterwards.
        ActionBar bar = new ActionBar(app, null);
        bar.setLeftTextVisibility(true);
        bar.setRightImageVisibility(true);
        bar.setLeftViewText(R.string.save);
        bar.setLeftViewVisibility(true);
        assertNull(bar.getLeftViewText());
        bar.setTitleViewVisibility(true);
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
        bar.setTitleViewVisibility(false);
        assertEquals(View.VISIBLE, bar.getChildAt(0).getVisibility());
    }

    @Test
    public void fileProviderSharesTheAppFiles() {
        File file = new File(app.getFilesDir(), "head.jpg");
        // The authority must match the provider's declared authority, and the files directory
        // appears as the "files" segment of the URI.
        Uri uri = FileProvider.getUriForFile(app, "cn.torderix.mobile.dongfeng.fileprovider", file);
        assertEquals("content://cn.torderix.mobile.dongfeng.fileprovider/files/head.jpg", uri.toString());
    }

    @Test
    public void testWebScreenLoadsTheStoredPageAndShowsItsProgress() {
        // as the older start keeps the server's page URLs
        ServerConfig.setUrls("file:///android_asset/index.html", "file:///android_asset/index.html#/message");
        // The screen loads the first URL given to ServerConfig.
        TestHTML5WebView screen = Robolectric.buildActivity(TestHTML5WebView.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The web view sits somewhere below the content view, so the view tree is searched for it.
        HTML5WebView web = findWeb(content);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = content.findViewById(R.id.progress_bar);
        // Progress below 100 shows the bar at that value; 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Depth-first search that returns the first HTML5WebView in child order, or null if the tree
     * has none.
     */
    private static HTML5WebView findWeb(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof HTML5WebView) {
                return (HTML5WebView) child;
            }
            if (child instanceof ViewGroup) {
                HTML5WebView found = findWeb((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
