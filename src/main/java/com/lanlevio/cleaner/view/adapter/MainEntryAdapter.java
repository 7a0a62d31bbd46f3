/*
 * Backs the home screen's feature entry list with a fixed set of MainEntryBean rows, rendering
 * each row's icon, title and status text. markEntryDone writes a scan result's size to the
 * cleaner_cache preference store under the entry's type key and flags the bean. bindDesc reads
 * that same key on every bind, so the store, not the bean, holds the size. The description then
 * shows the cleanable size, an optimized message or the default text.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.model.StatEvent;
import com.lanlevio.cleaner.main.entry.MainEntryBean;
import com.lib.common.base.native_.BaseRecyclerAdapter;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.PreferenceStore;

import java.util.ArrayList;

public class MainEntryAdapter extends BaseRecyclerAdapter<MainEntryBean> {

    /**
     * Read only when createEntries runs, so it must be set before the adapter is built to seed the
     * speed-up entry's optimized flag. Later changes do not reach rows that already exist.
     */
    public static boolean defaultChecked;

    public MainEntryAdapter(Context context, int layoutId) {
        super(context, layoutId, createEntries());
    }

    /**
     * Only four beans are added, and the order of the add calls is the row order on screen.
     */
    private static ArrayList<MainEntryBean> createEntries() {
        ArrayList<MainEntryBean> entries = new ArrayList<>();

        MainEntryBean speedUp = new MainEntryBean();
        speedUp.iconRes = R.drawable.ic_home_speedup;
        speedUp.titleRes = R.string.main_booster_title;
        speedUp.descRes = R.string.main_booster_desc;
        speedUp.entryType = "key_main_entry_speedup";
        speedUp.hasOptimized = defaultChecked;

        MainEntryBean wechat = new MainEntryBean();
        wechat.iconRes = R.drawable.ic_home_wechat;
        wechat.titleRes = R.string.main_wx_cleaner_title;
        wechat.descRes = R.string.main_wx_cleaner_desc;
        wechat.entryType = "key_main_entry_we_chat";

        MainEntryBean qqCleaner = new MainEntryBean();
        qqCleaner.iconRes = R.drawable.ic_home_qq;
        qqCleaner.titleRes = R.string.main_qq_cleaner_title;
        qqCleaner.descRes = R.string.main_qq_cleaner_desc;
        qqCleaner.entryType = "key_main_entry_qq";

        MainEntryBean videoCleaner = new MainEntryBean();
        videoCleaner.iconRes = R.drawable.ic_home_video;
        videoCleaner.titleRes = R.string.main_video_cleaner_title;
        videoCleaner.descRes = R.string.main_video_cleaner_desc;
        videoCleaner.entryType = "key_main_entry_short_video";

        MainEntryBean deepCleaner = new MainEntryBean();
        deepCleaner.iconRes = R.drawable.ic_home_deepclean;
        deepCleaner.titleRes = R.string.deep_clean_title;
        deepCleaner.descRes = R.string.main_deep_clean_desc;
        deepCleaner.entryType = "key_main_entry_deep_clean";

        MainEntryBean coolDown = new MainEntryBean();
        coolDown.iconRes = R.drawable.ic_home_cooldown;
        coolDown.titleRes = R.string.main_cooling_title;
        coolDown.descRes = R.string.main_cooling_desc;
        coolDown.entryType = "key_main_entry_cooling";

        entries.add(speedUp);
        entries.add(wechat);
        entries.add(videoCleaner);
        entries.add(coolDown);

        return entries;
    }

    public void markEntryDone(StatEvent event) {
        String key = event.key;
        long size = event.size;
        boolean hasOptimized = event.enabled;

        // The size is written before the row is refreshed, so the rebind below reads the new
        // value. A size of 0 is stored too, which makes bindDesc fall back to the optimized or
        // default text.
        PreferenceStore.open("cleaner_cache")
                .putLongSync(key, size);

        // If several beans shared the key, position would end at the last match.
        int position = 0;
        for (MainEntryBean bean : data) {
            if (bean.entryType.equals(key)) {
                position = data.indexOf(bean);
                bean.hasScan = true;
                // The optimized flag is only raised here, never cleared, so a later event with
                // enabled false leaves an earlier true in place.
                if (hasOptimized) {
                    bean.hasOptimized = hasOptimized;
                }
            }
        }

        notifyItemChanged(position);
    }

    @Override
    public void convert(BaseViewHolder holder, MainEntryBean entry) {
        holder.setImageResource2(R.id.iv_tab_icon, entry.iconRes);
        holder.setTextRes(R.id.tv_tab_title, entry.titleRes);
        bindDesc(entry, (TextView) holder.getView(R.id.tv_tab_desc));
    }

    private void bindDesc(MainEntryBean entry, TextView tabDesc) {
        String desc = "";
        long maybeSize =
                PreferenceStore.open("cleaner_cache")
                        .getLongWithDefault(entry.entryType, 0L);
        int textColor = R.color.main_entry_desc_grey;

        // Priority is a positive cached size, then the optimized flag, then the default text. For
        // example, speed-up with no cached size and hasOptimized false shows its own description
        // in the highlight color, while any other entry in that state stays grey.
        if (maybeSize > 0) {
            desc = context.getString(R.string.main_cleaner_can_clean,
                    FileUtils.formatFileSize(maybeSize));
            textColor = R.color.main_entry_desc_highlight;
        } else if (entry.hasOptimized) {
            if ("key_main_entry_speedup".equals(entry.entryType)) {
                desc = context.getString(R.string.main_booster_has_acc);
            } else {
                desc = context.getString(R.string.main_cleaner_has_cleaned);
            }
        } else {
            desc = context.getString(entry.descRes);
            if ("key_main_entry_speedup".equals(entry.entryType)) {
                textColor = R.color.main_entry_desc_highlight;
            }
        }

        tabDesc.setText(desc);
        // textColor holds a color resource id, resolved through the context's resources at bind
        // time.
        tabDesc.setTextColor(context.getResources().getColor(textColor));
    }
}
