/*
 * Runs the main screen's one-key clean end to end. Junk files are laid out for two installed apps
 * and for a non-app folder. The scan total must appear once the button returns to its idle label.
 * The detail page is checked for three kinds, and unticking the 500-byte residue kind leaves that
 * file alone. The result page is read from the started intent and must show the freed size.
 */
package com.lanlevio.cleaner.v.fragment.main;

import static com.lanlevio.cleaner.function.viewmodel.Storage.await;
import static com.lanlevio.cleaner.function.viewmodel.Storage.install;
import static com.lanlevio.cleaner.function.viewmodel.Storage.settle;
import static com.lanlevio.cleaner.function.viewmodel.Storage.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.db.RubbishQueries;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lib.common.utils.FileUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OneKeyCleanTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The one-key card scans with the total; the detail shows each kind's size; cleaning deletes the checked kinds and the result page shows the freed size. */
    @Test
    public void scanDetailCleanResult() throws Exception {
        // Each app is installed before its files are written, so the scan can tie the ad and cache
        // paths to a known package and label.
        install("com.tencent.mm", "微信");
        File ad = write("/tencent/MicroMsg/sns_ad_landingpages/a.dat", 2000);
        File cache = write("/Android/data/com.tencent.mm/cache/c.tmp", 3000);
        // This 500-byte file sits outside any app folder and becomes the residue kind, which the
        // test later leaves unticked.
        File residue = write("/baidu/searchbox/r.log", 500);
        // an app whose ad files and whole cache folder are both junk: each byte counts once
        install("com.ss.android.article.news", "今日头条");
        File newsAd = write("/Android/data/com.ss.android.article.news/files/splashCache/s.dat", 4000);
        File newsCache = write("/Android/data/com.ss.android.article.news/cache/n.tmp", 7200);
        MainActivity main = Screens.openMain();
        TextView oneKey = main.findViewById(R.id.tv_one_key_clean);
        // The button shows its one-key label again only when the scan is done, so the total is
        // read after that.
        await(() -> oneKey.getText().toString().equals(main.getString(R.string.main_one_key_clean)));
        // Each file counts once: 2000 + 3000 + 500 + 4000 + 7200 = 16700 bytes, even though the
        // second app's ad file and cache folder are both junk.
        assertEquals(FileUtils.formatFileSize(16700), ((TextView) main.findViewById(R.id.tv_rubbish_size)).getText().toString());

        main.findViewById(R.id.tv_rubbish_detail).performClick();
        settle(1);
        android.view.View detail = main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail).getView();
        assertEquals(main.getString(R.string.main_rubbish_detail_title), ((TextView) detail.findViewById(R.id.title_ftv)).getText().toString());
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.iv_left).getVisibility());
        RecyclerView kinds = detail.findViewById(R.id.rcv);
        await(() -> kinds.findViewHolderForAdapterPosition(2));
        // There are three kinds, and the residue kind sits at position 2 with its 500 bytes.
        assertEquals(3, kinds.getAdapter().getItemCount());
        RecyclerView.ViewHolder residueRow = kinds.findViewHolderForAdapterPosition(2);
        assertEquals(FileUtils.formatFileSize(500), ((TextView) residueRow.itemView.findViewById(R.id.tv_rubbish_size)).getText().toString());
        // Unticking the residue kind keeps its file out of the clean.
        residueRow.itemView.findViewById(R.id.checkbox).performClick();

        detail.findViewById(R.id.tv_clean).performClick();
        // The clean is over when the result page has been started, so the file checks wait for its
        // intent.
        await(() -> shadowOf(main).peekNextStartedActivity());
        assertFalse(ad.exists());
        assertFalse(cache.exists());
        assertFalse(newsAd.exists());
        assertFalse(newsCache.exists());
        assertTrue(residue.exists());
        // the scan's APK step replaced only the APK rows: the rules are still there
        assertEquals(3, RubbishQueries.getVideoRubbish().size());
        Intent resultIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonCleanResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        CommonCleanResultActivity result = Robolectric.buildActivity(CommonCleanResultActivity.class, resultIntent).setup().get();
        assertEquals(main.getString(R.string.clean_result_title), ((TextView) result.findViewById(R.id.title_ftv)).getText().toString());
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.iv_left).getVisibility());
        settle(1);
        TextView title = result.getSupportFragmentManager().findFragmentById(R.id.fl_result).getView().findViewById(R.id.tv_title);
        // The freed size is the total less the unticked residue: 16700 - 500 = 16200 bytes.
        assertTrue(title.getText().toString().contains(FileUtils.formatFileSize(16200)));
    }
}
