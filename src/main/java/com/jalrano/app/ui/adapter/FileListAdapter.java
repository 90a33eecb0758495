package com.jalrano.app.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat's files. Slots the server marks "false" are left out, but a tap reports the file's
 * index on the server with its name; the archive is offered while there is a file.
 */
public class FileListAdapter extends TextListAdapter<String> {

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    public interface ShowArchiveListener {
        void onShowArchive(boolean show);
    }

    private final List<Integer> indexes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private ShowArchiveListener showArchiveListener;

    public FileListAdapter(Context context) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setShowArchiveListener(ShowArchiveListener listener) {
        showArchiveListener = listener;
    }

    public void setData(List<String> files) {
        data = new ArrayList<>();
        indexes.clear();
        for (int i = 0; files != null && i < files.size(); i++) {
            if (!files.get(i).equals("false")) {
                data.add(files.get(i));
                indexes.add(i);
            }
        }
        notifyDataSetChanged();
        if (showArchiveListener != null) showArchiveListener.onShowArchive(!data.isEmpty());
    }

    @Override
    protected String getText(String file) {
        return file;
    }

    @Override
    protected void onItemClick(int position) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(indexes.get(position), data.get(position));
    }
}
