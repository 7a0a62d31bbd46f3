/*
 * Base for chat-app cleaners: a subclass runs the scan in clean(), and scan() wraps the caller's
 * listener so that each found file is first filed into a per-group GroupManager, made on first
 * use. Later calls name a group id and a FileItem type inside it to count, select, list or delete
 * files. After a scan finishes or after any deletion, the summed size is posted on EventBus as a
 * StatEvent keyed by entry type.
 */
package com.lanlevio.cleaner.model.clean;

import android.content.Context;

import com.lanlevio.cleaner.function.model.StatEvent;
import com.lanlevio.cleaner.function.scan2.ScanCallback;
import com.lanlevio.cleaner.function.scan2.ScanListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ChatCleanModel {

    private static final String TAG = "ChatCleanModel";

    /**
     * ConcurrentHashMap, so getGroup reads need no lock while addToGroup inserts.
     */
    private Map<Integer, GroupManager> groups = new ConcurrentHashMap<>();

    public abstract String getTitle(Context context);

    public abstract void clean(ScanListener listener);

    public abstract int getEntryType();

    public abstract String getName();

    /**
     * Sums each manager's running total at call time, so deletions already applied are reflected;
     * with no groups it returns 0.
     */
    public long getTotalSize() {
        long totalSize = 0L;
        for (int key : groups.keySet()) {
            totalSize += getGroupSize(key);
        }
        return totalSize;
    }

    public void scan(final ScanListener listener) {
        // Every forward checks for null, so scan(null) still fills the groups and posts the event.
        this.clean(new ScanListener() {
            @Override
            public void onFileFound(int groupId, FileItem item) {
                addToGroup(groupId, item);
                if (listener != null) {
                    listener.onFileFound(groupId, item);
                }
            }

            @Override
            public void onCategoryDone(int group) {
                if (listener != null) {
                    listener.onCategoryDone(group);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
                // Posted after forwarding onFinish, with deleted false to mark a scan result
                // rather than a deletion.
                notifyChanged(false);
            }
        });
    }

    public void clearGroupSelection(int group) {
        GroupManager groupManager = getGroup(group);
        if (groupManager != null) {
            groupManager.unselectAll();
        }
    }

    public long getGroupSize(int key) {
        GroupManager groupManager = getGroup(key);
        return groupManager == null ? 0 : groupManager.getTotalSize();
    }

    public GroupManager getGroup(int id) {
        return groups.get(id);
    }

    /**
     * Creates a group's manager when its first file arrives. The scanner's category tasks call it
     * from several threads at once, so it holds the lock while it changes the map.
     */
    private synchronized void addToGroup(int group, FileItem item) {
        GroupManager groupManager = getGroup(group);
        if (groupManager == null) {
            groupManager = new GroupManager();
            groups.put(group, groupManager);
        }
        groupManager.addItem(item);
    }

    public boolean isGroupEmpty(int key, int item) {
        GroupManager groupManager = getGroup(key);
        if (groupManager != null) {
            return groupManager.isGroupEmpty(item);
        }
        return true;
    }

    /**
     * Removes every file in each listed group whatever its selection; ids with no manager are
     * skipped.
     */
    public void deleteGroups(List<Integer> category, final ScanCallback callback) {
        // A local class holds the sum because the anonymous callback cannot assign to a captured
        // local. onFreed adds each type list's bytes, so 400 and 100 give 500.
        class Container {
            long total;

            public void add(long size) {
                this.total += size;
            }

            public long total() {
                return total;
            }
        }
        final Container freeSize = new Container();
        for (int index : category) {
            GroupManager groupManager = getGroup(index);
            if (groupManager != null) {
                groupManager.deleteAll(new GroupManager.DeleteCallback() {
                    @Override
                    public void onItemRemoved(FileItem item) {
                        if (callback != null) {
                            callback.onFileFound(item);
                        }
                    }

                    @Override
                    public void onFreed(long size) {
                        freeSize.add(size);
                    }
                });
            }
        }
        // Called once after all groups, carrying the combined total, which is 0 if nothing was
        // removed.
        if (callback != null) {
            callback.onTotalSize(freeSize.total());
        }
        notifyChanged(true);
    }

    // Posts the current total size for this chat app's main entry
    private void notifyChanged(boolean deleted) {
        String key = null;
        // Only types 1 and 2 map to a key; any other type posts nothing.
        switch (getEntryType()) {
            case 1:
                key = "key_main_entry_we_chat";
                break;
            case 2:
                key = "key_main_entry_qq";
                break;
        }
        if (key != null) {
            StatEvent event = new StatEvent(key, getTotalSize(), deleted);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Deletes only the selected files of one FileItem type; the event is posted even for an
     * unknown group.
     */
    public void deleteItems(int group, int key, GroupManager.DeleteCallback callback) {
        GroupManager groupManager = getGroup(group);
        if (groupManager != null) {
            groupManager.deleteGroup(key, callback);
        }
        notifyChanged(true);
    }

    /**
     * For an unknown group the callback is not invoked at all.
     */
    public void countSelected(int position, int item, GroupManager.SelectionCallback callback) {
        GroupManager groupManager = getGroup(position);
        if (groupManager != null) {
            groupManager.countSelected(item, callback);
        }
    }

    public void setItemsSelected(int position, int item, boolean selected) {
        GroupManager groupManager = getGroup(position);
        if (groupManager != null) {
            groupManager.setGroupSelected(item, selected);
        }
    }

    /**
     * Returns the manager's own list rather than a copy, or null for an unknown group or type.
     */
    public List<FileItem> getGroupItems(int position, int groupType) {
        GroupManager groupManager = getGroup(position);
        if (groupManager != null) {
            return groupManager.getGroup(groupType);
        }
        return null;
    }

}
