/*
 * Scans an app's video cache from the main screen's short-video card, then deletes only the chosen
 * video. Two files of 3000 and 2000 bytes are written, and the page's delete button must first
 * offer their 5000-byte total. A delete with nothing chosen is refused with a toast and no result
 * fragment. Choosing the 2000-byte row and deleting must remove only that file, and show a result
 * fragment whose title carries the freed size.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.function.viewmodel.Storage.await;
import static com.lanlevio.cleaner.function.viewmodel.Storage.settle;
import static com.lanlevio.cleaner.function.viewmodel.Storage.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lib.common.utils.FileUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** From the main screen's card, the page lists the video caches per app; deleting removes the chosen videos only and shows the freed size. */
    @Test
    public void listAndDeleteChosenVideos() throws Exception {
        // The two sizes differ so that rows can later be told apart by their size text alone.
        File kept = write("/Android/data/com.ss.android.ugc.aweme/cache/video/a.mp4", 3000);
        File deleted = write("/Android/data/com.ss.android.ugc.aweme/cache/video/b.mp4", 2000);
        // Storage permission is granted before the main screen opens, so the scan can read the
        // cache folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.card_short_video).performClick();
        // Robolectric records started activities without launching them. The test waits for the
        // card's intent and builds the page from it by hand.
        Intent open = await(() -> shadowOf(main).getNextStartedActivity());
        ShortVideoCleanActivity activity = Robolectric.buildActivity(ShortVideoCleanActivity.class, open).setup().get();
        RecyclerView list = await(() -> activity.findViewById(R.id.rcv));
        settle(1);
        // Two files give three items: the loop below only treats positions 1 and 2 as file rows.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView clean = activity.findViewById(R.id.tv_clean);
        // The button starts with 3000 + 2000 = 5000 bytes, so both files count as chosen at first.
        assertEquals(activity.getString(R.string.cleaner_delete_size, FileUtils.formatFileSize(5000)), clean.getText().toString());

        // nothing selected: refused with a hint
        activity.findViewById(R.id.checkbox).performClick();
        clean.performClick();
        assertEquals(activity.getString(R.string.video_delete_no_select_tips), ShadowToast.getTextOfLatestToast());
        // A refused delete must not add the clean fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_clean));
        settle(1);

        // Row order is not assumed: each file row is matched by its size text, and only the
        // 2000-byte row is ticked.
        for (int position = 1; position < 3; position++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            if (row.itemView.findViewById(R.id.tv_size) != null
                    && ((TextView) row.itemView.findViewById(R.id.tv_size)).getText().toString().equals(FileUtils.formatFileSize(2000))) {
                row.itemView.findViewById(R.id.checkbox).performClick();
            }
        }
        clean.performClick();
        // The delete is done once the result fragment fills the container, and the file checks
        // below wait for that.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CommonCleanResultFragment);

        assertTrue(kept.exists());
        assertFalse(deleted.exists());
        View result = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        TextView title = result.findViewById(R.id.tv_title);
        // Only the ticked 2000-byte file is freed, so the title shows 2000, not 5000.
        assertTrue(title.getText().toString().contains(FileUtils.formatFileSize(2000)));
    }
}
