/*
 * Buckets FileItems into lists keyed by their type and keeps a running byte total that addItem
 * raises and deletion lowers, so getTotalSize costs nothing to read. Deletion walks a list and,
 * for each item removed, reports it, deletes it from disk, marks it deleted and drops it. It then
 * reports the freed bytes. Selection helpers set or count the flags in one list.
 */
package com.lanlevio.cleaner.model.clean;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupManager {

    private Map<Integer, List<FileItem>> groups = new HashMap<>();

    /**
     * Sum of the sizes of items still held, kept in step only through addItem and
     * deleteGroupItems.
     */
    private long totalSize;

    public void unselectAll() {
        for (int groupId : groups.keySet()) {
            List<FileItem> group = getGroup(groupId);
            if (group != null) {
                for (FileItem fileItem : group) {
                    fileItem.setSelected(false);
                }
            }
        }
    }

    public void addItem(FileItem item) {
        if (item == null) {
            return;
        }
        int type = item.getType();
        List<FileItem> group = groups.get(type);
        if (group == null) {
            group = new ArrayList<>();
            groups.put(type, group);
        }
        group.add(item);
        totalSize += item.getSize();
    }

    public boolean isGroupEmpty(int groupId) {
        List<FileItem> group = getGroup(groupId);
        return group == null || group.isEmpty();
    }

    /**
     * Deletes every item in every list whatever its selection, since clean is true.
     */
    public void deleteAll(DeleteCallback callback) {
        for (int groupId : groups.keySet()) {
            deleteGroupItems(groupId, callback, true);
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<FileItem> getGroup(int groupId) {
        return groups.get(groupId);
    }

    public void setGroupSelected(int groupId, boolean selected) {
        List<FileItem> group = getGroup(groupId);
        if (group == null) {
            return;
        }
        for (FileItem fileItem : group) {
            fileItem.setSelected(selected);
        }
    }

    public void deleteGroup(int groupId, DeleteCallback callback) {
        deleteGroupItems(groupId, callback, false);
    }

    /**
     * With clean false, only selected items go: for items of 100 and 50 bytes with only the first
     * selected, 100 is freed and totalSize drops from 150 to 50. Removal goes through the iterator
     * so the list can shrink mid-loop.
     */
    public void deleteGroupItems(int groupId, DeleteCallback callback, boolean clean) {
        List<FileItem> group = getGroup(groupId);
        long size = 0L;
        if (group != null) {
            for (Iterator<FileItem> iterator = group.iterator(); iterator.hasNext(); ) {
                FileItem file = iterator.next();
                if (clean || file.isSelected()) {
                    // The callback sees the item before its file is deleted and before it is
                    // flagged.
                    if (callback != null) {
                        callback.onItemRemoved(file);
                    }
                    FileUtils.deleteFileByPath(file.getPath());
                    file.setDeleted(true);
                    iterator.remove();
                    size += file.getSize();
                }
            }
            totalSize -= size;
        }
        // onFreed runs even for a missing list, with 0.
        if (callback != null) {
            callback.onFreed(size);
        }
    }

    public void countSelected(int groupId, SelectionCallback callback) {
        List<FileItem> group = getGroup(groupId);
        int count = 0;
        // A local sum of selected sizes that hides the field of the same name.
        long totalSize = 0L;
        boolean allChecked = false;
        if (group != null) {
            for (FileItem file : group) {
                if (file.isSelected()) {
                    count++;
                    totalSize += file.getSize();
                }
            }
            // An empty list gives false, as does a partly selected one; three of three selected
            // gives true.
            allChecked = count > 0 && count == group.size();
        }
        if (callback != null) {
            callback.onSelection(count, totalSize, allChecked);
        }
    }

    public interface DeleteCallback {
        void onItemRemoved(FileItem item);

        void onFreed(long freeSize);
    }

    public interface SelectionCallback {
        void onSelection(int count, long totalSize, boolean allChecked);
    }
}
