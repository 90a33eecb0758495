/*
 * Lets the user pick one or more files with the system content picker, shows their names, and
 * uploads them as a multipart request for the current chat. onSelctedFileClick starts the picker
 * after a storage permission check. onActivityResult turns each returned Uri into a File through
 * PathUtils, fills files, and checks the count against a limit from ChatViewModel's config.
 * onViewClicked builds the parts and hands them to UploadFileViewModel, whose live data drives the
 * progress row and, on success, calls uploadChat and resets the selection. ChatViewModel is scoped
 * to the activity, so the chat key and config come from shared state, while UploadFileViewModel
 * belongs to this fragment.
 */
package com.jalrano.app.ui.fragment.chat;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.utils.PathUtils;
import com.jalrano.app.utils.PermissionUtils;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.viewmodel.ChatViewModel;
import com.jalrano.app.viewmodel.UploadFileViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileFragment extends Fragment {
    private static final String TAG = UploadFileFragment.class.getSimpleName();
    /**
     * Matched in onActivityResult so only this picker's result is handled.
     */
    private static final int REQUEST_CODE = 12353;

    Unbinder unbinder;
    private ChatViewModel mViewModel;
    private UploadFileViewModel mUploadFileViewModel;
    /**
     * The current selection. Each picker result replaces it, and clearSelectedFile empties it.
     */
    private List<File> files = new ArrayList<>();
    @BindView(R.id.fileName)
    TextView fileName;
    @BindView(R.id.goOn)
    Button goOn;
    @BindView(R.id.fileHint)
    TextView fileHint;
    @BindView(R.id.progressLL)
    LinearLayout progressLL;

    public static UploadFileFragment newInstance() {
        return new UploadFileFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_file_fragment, container, false);

        unbinder = ButterKnife.bind(UploadFileFragment.this, view);
        // Lets fileName scroll when many names are listed one per line.
        fileName.setMovementMethod(new ScrollingMovementMethod());

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = ViewModelProviders.of(getActivity()).get(ChatViewModel.class);
        mUploadFileViewModel = ViewModelProviders.of(this).get(UploadFileViewModel.class);

        observeFileUploading();
    }

    private void observeFileUploading() {
        mUploadFileViewModel.getUploadLiveData().observe(getViewLifecycleOwner(), resource -> {
            if (null != resource) {
                // Null resources are ignored. ERROR hides progress but keeps the selection, so
                // goOn can be pressed again.
                switch (resource.status) {
                    case SUCCESS:
                        mViewModel.uploadChat();
                        progressLL.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), "Files uploaded", Toast.LENGTH_LONG).show();
                        clearSelectedFile();
                        break;
                    case LOADING:
                        progressLL.setVisibility(View.VISIBLE);
                        break;
                    case ERROR:
                        progressLL.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Failed to upload file", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Runs after unbind, so an upload still in flight is cancelled when the view goes away.
        mUploadFileViewModel.cancelResponceCall();
    }

    @OnClick(R.id.goOn)
    public void onViewClicked() {
        // An empty list does nothing; clearSelectedFile hides goOn in that state.
        if (files.size() > 0) {
            List<MultipartBody.Part> parts = new ArrayList<>();
            // The chat key from the activity-scoped ChatViewModel goes as a text/plain body next
            // to the file parts.
            RequestBody key = RequestBody.create(MediaType.parse("text/plain"), mViewModel.getChatKey());

            for (File file : files) {
                // Every file becomes a part under the same form name "files". Its file name is
                // passed through Utils.convertCyrilic, and its body is typed multipart/form-data.
                parts.add(MultipartBody.Part.createFormData(
                        "files",
                        Utils.convertCyrilic(file.getName()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                );
            }

            mUploadFileViewModel.upload(key, parts);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, and null data leaves the previous
        // selection in place.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    // Cleared first so a new pick replaces the old one; if resolving fails
                    // partway, the catch clears everything.
                    files.clear();
                    StringBuilder path = new StringBuilder();

                    // A multiple selection comes back as ClipData, a single one through getData.
                    // Names are joined by newlines with none after the last, so picking a, b and c
                    // gives "a\nb\nc".
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            Uri fileUri = data.getClipData().getItemAt(i).getUri();
                            String fullPath = PathUtils.getPath(getActivity(), fileUri);
                            File file = new File(fullPath);

                            path.append(Utils.convertCyrilic(file.getName()));

                            if (i < data.getClipData().getItemCount() - 1)
                                path.append("\n");

                            files.add(file);
                            Log.d("filesUri [" + fileUri + "] : ", String.valueOf(fileUri));
                        }
                    } else {
                        Uri fileUri = data.getData();
                        String fullPath = PathUtils.getPath(getActivity(), fileUri);
                        File file = new File(fullPath);

                        path.append(Utils.convertCyrilic(file.getName()));
                        files.add(file);

                        Log.d("fileUri: ", String.valueOf(fileUri));
                    }

                    // The limit is checked only on the ClipData path. Example: with a limit of 5
                    // and 7 files picked, the hint shows the count message and goOn is hidden,
                    // while files still holds all 7.
                    long maxCount = mViewModel.getMainConfig().getFiles().getMsg().getCount();
                    if (data.getClipData() != null &&
                            data.getClipData().getItemCount() > maxCount) {
                        fileHint.setText(String.format("count must not be greater than %d", maxCount));
                        fileHint.setVisibility(View.VISIBLE);
                        goOn.setVisibility(View.GONE);
                    } else {
                        // The text is reset to the empty message while the hint is hidden, ready
                        // for when clearSelectedFile shows it.
                        fileHint.setText("must not be empty");
                        fileHint.setVisibility(View.GONE);
                        goOn.setVisibility(View.VISIBLE);
                    }

                    fileName.setText(path.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    clearSelectedFile();
                    Toast.makeText(getActivity(), "Wrong file format", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Restores the no-selection state: placeholder text, visible hint, hidden goOn and an empty
     * list. Used after a successful upload and after a failed pick.
     */
    private void clearSelectedFile() {
        fileName.setText("files not selected");
        fileHint.setVisibility(View.VISIBLE);
        goOn.setVisibility(View.GONE);
        files.clear();
    }

    @OnClick(R.id.fileName)
    public void onSelctedFileClick() {
        // Returns without opening the picker when PermissionUtils reports that storage access is
        // missing.
        if (!PermissionUtils.readAndWriteExternalStorage(getActivity())) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.setType("*/*");

        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(Intent.createChooser(i, "select file"), REQUEST_CODE);
    }
}
