/*
 * Shows a chat's files in a list and lets the user download one file or all of them at once.
 * onCreateView binds the views and builds the adapter. onActivityCreated then fetches the
 * ChatViewModel scoped to the host activity, so its data is shared with other fragments there, and
 * observes chat info to feed the file list into the adapter. A click on a row or on the archive
 * card builds a download URL from the chat key and hands it to DownloadService through loadFile.
 */
package com.jalrano.app.ui.fragment.chat;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.data.model.chat.ChatInfo;
import com.jalrano.app.service.DownloadService;
import com.jalrano.app.ui.adapter.FileListAdapter;
import com.jalrano.app.utils.PermissionUtils;
import com.jalrano.app.viewmodel.ChatViewModel;

public class DownloadFileFragment extends Fragment {

    private static final String TAG = "DownloadFileFragment";

    private ChatViewModel mViewModel;

    @BindView(R.id.rvFiles)
    RecyclerView rvFiles;

    @BindView(R.id.archive_name_TV)
    TextView archiveNameTV;

    @BindView(R.id.archive_Card)
    CardView archiveCard;

    FileListAdapter fileListAdapter;

    Unbinder unbinder;

    /**
     * Takes no arguments; all data comes from the activity-scoped view model.
     */
    public static DownloadFileFragment newInstance() {
        return new DownloadFileFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_file_fragment, container,false);

        // Binding fills the @BindView fields, so initListAdapter must come after it.
        unbinder = ButterKnife.bind(this, view);

        initListAdapter();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because the scope is getActivity() rather than this fragment, every fragment of the same
        // activity gets the same instance.
        mViewModel = ViewModelProviders.of(getActivity()).get(ChatViewModel.class);

        // Must come after mViewModel is assigned, since observing reads it.
        observeFilesList();
    }

    private void initListAdapter() {
        rvFiles.setLayoutManager(new LinearLayoutManager(getActivity()));

        fileListAdapter = new FileListAdapter(getActivity());
        // These lambdas read mViewModel when they run, not when they are created; it is only
        // assigned later, in onActivityCreated. For example, with chat key "k1" and row 3, the URL
        // is DOWNLOAD_CHAT_FILE_URL + "k1/3", so the path ends with the row position.
        fileListAdapter.setOnItemClickListener((position, data) -> {
            String url = Constants.DOWNLOAD_CHAT_FILE_URL + mViewModel.getChatKey() + "/" + position;
            loadFile(url, data);
        });

        fileListAdapter.setShowArchiveListener(show -> {
            if (show) {
                archiveCard.setVisibility(View.VISIBLE);
                if (mViewModel.getChatTitle() != null) {
                    // The label becomes the chat title plus the R.string.string_zip suffix. With a
                    // null title the text is left unchanged, and onArchiveClicked later uses
                    // whatever it holds as the file name.
                    archiveNameTV.setText(String.format("%s%s", mViewModel.getChatTitle(), getString(R.string.string_zip)));
                }
            }
            else
                archiveCard.setVisibility(View.GONE);
        });

        rvFiles.setAdapter(fileListAdapter);
    }

    private void observeFilesList() {
        // Tied to the view's lifecycle, so updates stop once the view is destroyed and never reach
        // unbound fields.
        mViewModel.getChatInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ChatInfo>() {
            @Override
            public void onChanged(@Nullable ChatInfo chatInfo) {
                // A null value is ignored, which leaves the adapter's current list in place.
                if (chatInfo != null)
                    fileListAdapter.setData(chatInfo.getFiles().getList());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the fields bound in onCreateView; each new view gets its own Unbinder.
        unbinder.unbind();
    }

    @OnClick(R.id.archive_Card)
    public void onArchiveClicked() {
        // Uses the same base URL as a single file, with "all" in place of the row position.
        String url = Constants.DOWNLOAD_CHAT_FILE_URL + mViewModel.getChatKey() + "/all";
        loadFile(url, archiveNameTV.getText().toString());
    }

    private void loadFile(String url, String name) {
        // When the check returns false, no service is started and no toast is shown.
        if (PermissionUtils.readAndWriteExternalStorage(getActivity())) {
            Intent intent = new Intent(getActivity(), DownloadService.class);
            // DownloadService receives the URL and name under the "url" and "fileName" keys.
            intent.putExtra("url", url);
            intent.putExtra("fileName", name);
            getActivity().startService(intent);
            Toast.makeText(getActivity(), "File added to loader", Toast.LENGTH_SHORT).show();
        }
    }
}
