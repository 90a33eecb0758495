/*
 * Lets the user look up a stored message by its header and key, then read its text and download
 * its attachment. Text watchers on the two inputs toggle their hints, and validation shows the
 * goOn button only while both hints are hidden; pressing it hands the pair to GetMessageViewModel.
 * RealTimeEvent posts on the default EventBus are handled by onNewEvent, which fills in the body,
 * a file name and the key field. Tapping the file name then starts DownloadService with that key.
 * The bus registration in onCreateView is paired with the unregistration in onDestroyView.
 */
package com.jalrano.app.ui.fragment.message;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.data.model.message.ReceivedMessage;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.service.DownloadService;
import com.jalrano.app.utils.PermissionUtils;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.viewmodel.GetMessageViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetMessageFragment extends Fragment {

    private GetMessageViewModel mViewModel;

    private static final String TAG = "GetMessageFragment";

    @BindView(R.id.messageHeader)
    EditText messageHeader;
    @BindView(R.id.messageHeaderHint)
    TextView messageHeaderHint;
    @BindView(R.id.messageHeaderLL)
    LinearLayout messageHeaderLL;
    @BindView(R.id.key)
    EditText keyET;
    @BindView(R.id.keyHint)
    TextView keyHint;
    @BindView(R.id.keyLL)
    LinearLayout keyLL;
    @BindView(R.id.messageBody)
    EditText messageBody;
    @BindView(R.id.messageBodyLL)
    LinearLayout messageBodyLL;
    @BindView(R.id.fileName)
    TextView fileName;
    @BindView(R.id.downloadFileLL)
    LinearLayout downloadFileLL;
    @BindView(R.id.goOn)
    Button goOn;
    @BindView(R.id.cancel)
    Button cancel;

    Unbinder unbinder;

    /**
     * Download key of the last received message that listed files. It is null until such a message
     * arrives and null again after cancel, and onFileNameClicked appends it to the download URL.
     */
    String key = null;

    public static GetMessageFragment newInstance() {
        return new GetMessageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.get_message_fragment, container, false);
        // Binding must happen before anything touches the @BindView fields; the returned Unbinder
        // is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);

        // This matches the unregister in onDestroyView. EventBus rejects a second registration of
        // the same subscriber, so the two calls must stay paired.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(GetMessageViewModel.class);

        final Bundle bundle = getArguments();
        // Optional launch arguments: when both HEADER and KEY are present the form is filled in
        // and submitted at once, without waiting for the user.
        if (bundle != null) {
            String messageHeaderString = bundle.getString(Constants.HEADER);
            String keyString = bundle.getString(Constants.KEY);

            if (messageHeaderString != null && keyString != null) {
                // The header arrives Base64-encoded and is decoded before display, while the key
                // is used as given. Each setText fires the text watchers, so the hints and goOn's
                // visibility are updated before the click below.
                messageHeader.setText(Utils.base64ToString(messageHeaderString));
                keyET.setText(keyString);
                // performClick runs the listener bound to goOn, which calls onGoOnClicked with the
                // values just filled in.
                goOn.performClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Without this the bus would keep a reference to the fragment and call onNewEvent against
        // views that unbind has already cleared.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers on the UI thread, so views can be touched directly even when the event is
     * posted from a background thread. Event types other than the two cases below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewEvent(RealTimeEvent realTimeEvent) {
        switch (realTimeEvent.getEvent()) {
            case RealTimeEvent.EVENT_MESSAGE_RECEIVED:
                // For this event the payload must be a ReceivedMessage; any other type makes the
                // cast throw ClassCastException.
                ReceivedMessage receivedMessage = (ReceivedMessage) realTimeEvent.getData();
                messageBodyLL.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);

                messageBody.setText(receivedMessage.getDecodedMsg());

                // The file name, key and download pane are updated only when the message lists at
                // least one file. A null or empty list leaves them as they were, and onGoOnClicked
                // has already hidden the pane.
                if (receivedMessage.getFiles() != null && receivedMessage.getFiles().size() > 0) {
                    if (receivedMessage.getFiles().size() > 1) {
                        // Several files are offered as one archive named after the header
                        fileName.setText(String.format("%s.zip",
                                Utils.convertCyrilic(messageHeader.getText().toString())));
                    } else {
                        // With exactly one file, that entry is shown unchanged and later becomes
                        // the saved file's name.
                        fileName.setText(receivedMessage.getFiles().get(0));
                    }
                    // Kept for the later tap on the file name, which builds the download URL from
                    // it.
                    key = receivedMessage.getKey();
                    downloadFileLL.setVisibility(View.VISIBLE);
                }
                break;
            case RealTimeEvent.EVENT_ERROR_MESSAGE_RECEIVE:
                Toast.makeText(getActivity(), "Message does not exist", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @OnTextChanged(value = R.id.messageHeader, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterMessageHeaderChanged(Editable s) {
        // An empty header shows its hint; validation then reads the hint visibilities, not the
        // text, to decide whether goOn may be pressed.
        if (Utils.stringIsEmpty(s.toString())) {
            messageHeaderHint.setVisibility(View.VISIBLE);
        } else {
            messageHeaderHint.setVisibility(View.GONE);
        }

        validation();
    }

    @OnTextChanged(value = R.id.key, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterKeyChanged(Editable s) {
        if (Utils.stringIsEmpty(s.toString())) {
            keyHint.setVisibility(View.VISIBLE);
        } else {
            keyHint.setVisibility(View.GONE);
        }

        validation();
    }

    /**
     * Hint visibility serves as the record of which fields are filled. For example, header "abc"
     * with an empty key leaves keyHint VISIBLE, so goOn is GONE; once both are non-empty, both
     * hints are GONE and goOn appears.
     */
    private void validation() {
        if (messageHeaderHint.getVisibility() == View.GONE &&
                keyHint.getVisibility() == View.GONE) {
            goOn.setVisibility(View.VISIBLE);
        } else {
            goOn.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.fileName)
    public void onFileNameClicked() {
        // Nothing happens if the storage permission check returns false. The URL is
        // DOWNLOAD_MESSAGE_FILE_URL with the stored key appended, and the shown file name becomes
        // the name handed to the service.
        if (PermissionUtils.readAndWriteExternalStorage(getActivity())) {
            Intent downloadFileIntent = new Intent(getActivity(), DownloadService.class);
            downloadFileIntent.putExtra("url", Constants.DOWNLOAD_MESSAGE_FILE_URL + key);
            downloadFileIntent.putExtra("fileName", fileName.getText().toString());
            getActivity().startService(downloadFileIntent);

            Toast.makeText(getActivity(), "File added to loader", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.goOn)
    public void onGoOnClicked() {
        // Sends the current texts. The result panes are hidden so an earlier message's body or
        // file is not left on screen, and they stay hidden until onNewEvent shows them again.
        mViewModel.receiveMessage(messageHeader.getText().toString(), keyET.getText().toString());
        messageBodyLL.setVisibility(View.GONE);
        downloadFileLL.setVisibility(View.GONE);
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        // Clearing the key keeps an old key out of later download URLs. Clearing both inputs fires
        // the watchers, which show both hints and hide goOn.
        key = null;
        fileName.setText("");
        messageHeader.setText("");
        keyET.setText("");

        messageBodyLL.setVisibility(View.GONE);
        downloadFileLL.setVisibility(View.GONE);
    }
}
