/*
 * Collects a header, a body and optional attached files, shows or hides hint views to decide
 * whether the send button appears, and registers the message through SetMessageViewModel. The
 * result reaches the screen along two paths, the view model's LiveData observed in
 * observeMessageSetting and RealTimeEvent posts received over EventBus, and both end in showKey,
 * which shows the key and a shareable link. The files list is shared state: onActivityResult fills
 * it after the chooser opened by onFileNameClicked, onGoOnClicked reads it, and onCancelClicked
 * empties it. validation decides from the visibility of the three hint views, so every handler
 * sets its hint before calling it.
 */
package com.jalrano.app.ui.fragment.message;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.jalrano.app.R;
import com.jalrano.app.common.Constants;
import com.jalrano.app.data.model.message.MessageResponce;
import com.jalrano.app.data.socket.RealTimeEvent;
import com.jalrano.app.utils.PathUtils;
import com.jalrano.app.utils.PermissionUtils;
import com.jalrano.app.utils.Utils;
import com.jalrano.app.utils.ViewUtils;
import com.jalrano.app.viewmodel.SetMessageViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetMessageFragment extends Fragment {

  private static final String TAG = SetMessageFragment.class.getSimpleName();
  /**
   * Ties the chooser result handled in onActivityResult to the request started in
   * onFileNameClicked; results with any other code are ignored.
   */
  private static final int REQUEST_CODE = 12353;

  @BindView(R.id.messageHeader)
  EditText messageHeader;
  @BindView(R.id.messageHeaderHint)
  TextView messageHeaderHint;
  @BindView(R.id.messageHeaderLL)
  LinearLayout messageHeaderLL;
  @BindView(R.id.key)
  EditText keyET;
  @BindView(R.id.keyLL)
  LinearLayout keyLL;

  @BindView(R.id.messageBody)
  EditText messageBody;
  @BindView(R.id.messageBodyHint)
  TextView messageBodyHint;
  @BindView(R.id.messageBodyLL)
  LinearLayout messageBodyLL;

  @BindView(R.id.fileName)
  TextView fileName;
  @BindView(R.id.fileHint)
  TextView fileHint;
  @BindView(R.id.progressLL)
  LinearLayout progressLL;
  @BindView(R.id.uploadFileLL)
  LinearLayout uploadFileLL;

  @BindView(R.id.goOn)
  Button goOn;
  @BindView(R.id.attachment)
  CheckBox attachment;
  @BindView(R.id.cancel)
  Button cancel;
  @BindView(R.id.lite_key)
  CheckBox liteKey;
  @BindView(R.id.msg_lifetime)
  TextView msgLifetime;
  @BindView(R.id.link)
  EditText link;
  @BindView(R.id.linkLL)
  LinearLayout linkLL;

  Unbinder unbinder;

  /**
   * Holds the files from the latest chooser result; each new result replaces the list, and it is
   * sent only when the attachment box is checked and the list is not empty.
   */
  private List<File> files = new ArrayList<>();
  private SetMessageViewModel mViewModel;

  public static SetMessageFragment newInstance() {
    return new SetMessageFragment();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.set_message_fragment, container, false);

    unbinder = ButterKnife.bind(this, view);
    // Registered here and unregistered in onDestroyView, so onNewEvent, which writes to bound
    // views, only runs while those views exist.
    EventBus.getDefault().register(this);
    // fileName shows one name per line, and the scrolling movement lets a long list scroll inside
    // the TextView.
    fileName.setMovementMethod(new ScrollingMovementMethod());
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // ViewModelProviders.of(this) scopes the view model to this fragment, so a request in progress
    // and its LiveData outlive a configuration change.
    mViewModel = ViewModelProviders.of(this).get(SetMessageViewModel.class);

    observeMessageSetting();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled pick, an empty result or another request code returns early and keeps the
    // previous selection.
    if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) return;

    try {
      // Cleared first so a new pick replaces the old files instead of adding to them.
      files.clear();

      StringBuilder builder = new StringBuilder();

      // A multiple selection arrives in ClipData, a single one in getData; picking two files gives
      // two names joined by one newline, with none after the last.
      if (data.getClipData() != null) {

        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
          Uri uri = data.getClipData().getItemAt(i).getUri();
          String path = PathUtils.getPath(getActivity(), uri);

          // A null path from PathUtils makes new File throw a NullPointerException, which the
          // catch below turns into an empty selection.
          File f = new File(path);

          builder.append(Utils.convertCyrilic(f.getName()));
          if (i < data.getClipData().getItemCount() - 1) {

            builder.append("\n");
          }
          files.add(f);
        }
      } else {
        Uri uri = data.getData();
        String path = PathUtils.getPath(getActivity(), uri);
        File f = new File(path);

        builder.append(Utils.convertCyrilic(f.getName()));
        files.add(f);
      }

      fileName.setText(builder.toString());

      // The limit comes from the view model's config; with a limit of 3, picking 4 files shows
      // "count must not be greater than 3" and, while the attachment box is checked, validation
      // hides the send button, though all 4 files stay in the list.
      long filesCount = mViewModel.getMainConfig().getFiles().getMsg().getCount();
      if (data.getClipData() != null && data.getClipData().getItemCount() > filesCount) {
        fileHint.setText(String.format("count must not be greater than %d", filesCount));
        fileHint.setVisibility(View.VISIBLE);
      } else {
        fileHint.setVisibility(View.GONE);
        // The text is reset while hidden so that the hint reads correctly when onCancelClicked
        // later shows it again.
        fileHint.setText("must not be empty");
      }

      validation();

    } catch (Exception e) {
      e.printStackTrace();
      // Drops any partly built selection and shows that nothing is selected, so it cannot be sent.
      files.clear();
      fileName.setText("file not selected");
      fileHint.setText("must not be empty");
      fileHint.setVisibility(View.VISIBLE);
      validation();
      Toast.makeText(getActivity(), "Wrong file format", Toast.LENGTH_LONG).show();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNewEvent(RealTimeEvent event) {
    // Only EVENT_MESSAGE_REGISTRED is handled, and its data is cast to the String key.
    switch (event.getEvent()) {
      case RealTimeEvent.EVENT_MESSAGE_REGISTRED:
        showKey((String) event.getData());
        break;
      default:
        break;
    }
  }


  /**
   * Builds the link as MESSAGE_LINK, the Base64 of the current header text, a slash and the key,
   * then hides the progress row and shows cancel; since the header is read now, the link uses the
   * text in the field when the key arrives.
   */
  public void showKey(String key) {
    linkLL.setVisibility(View.VISIBLE);
    link.setText(String.format("%s%s/%s", Constants.MESSAGE_LINK,
        Utils.stringToBase64(messageHeader.getText().toString()), key));
    keyLL.setVisibility(View.VISIBLE);
    keyET.setText(Objects.requireNonNull(key));
    progressLL.setVisibility(View.GONE);
    cancel.setVisibility(View.VISIBLE);

    Log.e(TAG, "keyET: received");
    Toast.makeText(getActivity(), "The message has been successfully registered", Toast.LENGTH_LONG).show();
  }


  private void observeMessageSetting() {
    // Observing with the view's lifecycle owner stops updates once the view is destroyed, so the
    // handlers never touch unbound views.
    mViewModel.getMessageLiveData().observe(getViewLifecycleOwner(), resource -> {
      if (resource != null) {
        switch (resource.status) {
          case SUCCESS:
            MessageResponce data = resource.getData();
            if (data != null) {
              // A SUCCESS with no data changes nothing, and the progress row stays visible.
              showKey(data.getKey());
            }
            break;

          case LOADING:
            progressLL.setVisibility(View.VISIBLE);
            break;

          case ERROR:
            progressLL.setVisibility(View.GONE);
            Log.e("ERR", resource.getMessage());
            Toast.makeText(getActivity(), "Failed to register the message", Toast.LENGTH_LONG).show();
            break;

          default:
            break;
        }
      }
    });
  }

  // Shows the send button only when no hint is visible; the file hint counts only with an attachment.
  private void validation() {
    if (messageHeaderHint.getVisibility() == View.GONE &&
        messageBodyHint.getVisibility() == View.GONE &&
            (fileHint.getVisibility() == View.GONE || !attachment.isChecked())) {

      goOn.setVisibility(View.VISIBLE);
    } else {
      goOn.setVisibility(View.GONE);
    }
  }

  @OnTextChanged(value = R.id.messageHeader, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void afterMessageHeaderChanged(Editable s) {
    // An empty header shows its hint, which makes validation hide the send button.
    if (Utils.stringIsEmpty(s.toString())) {
      messageHeaderHint.setVisibility(View.VISIBLE);
    } else {
      messageHeaderHint.setVisibility(View.GONE);
    }
    validation();
  }

  @OnTextChanged(value = R.id.messageBody, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void afterMessageBodyChanged(Editable s) {
    if (Utils.stringIsEmpty(s.toString())) {
      messageBodyHint.setVisibility(View.VISIBLE);
    } else {
      messageBodyHint.setVisibility(View.GONE);
    }
    validation();
  }

  @OnClick(R.id.fileName)
  public void onFileNameClicked() {
    // The chooser opens only when the permission helper returns true; otherwise the click does
    // nothing.
    if (PermissionUtils.readAndWriteExternalStorage(getActivity())) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      // Allowing multiple selection is why onActivityResult must read ClipData as well as getData.
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
      intent.setType("*/*");
      startActivityForResult(Intent.createChooser(intent, "select file"), REQUEST_CODE);
    }
  }

  @OnClick(R.id.goOn)
  public void onGoOnClicked(View view) {
    // The button is disabled at once so repeated taps cannot start a second registration.
    view.setEnabled(false);
    ViewUtils.enableViewInFewSeconds(view);

    // Header and body are Base64-encoded before they are sent, in both the multipart and the plain
    // path.
    String header = Utils.stringToBase64(messageHeader.getText().toString());
    String body = Utils.stringToBase64(messageBody.getText().toString());

    // The previous key and link are hidden so that no earlier result is shown while the new
    // request runs.
    keyLL.setVisibility(View.GONE);
    linkLL.setVisibility(View.GONE);
    link.setText("");

    // With the box checked but no files selected, this falls through to the plain registration and
    // sends no files.
    if (attachment.isChecked() && files.size() > 0) {

      RequestBody headerPart = RequestBody.create(MediaType.parse("text/plain"), header);
      RequestBody bodyPart = RequestBody.create(MediaType.parse("text/plain"), body);

      List<MultipartBody.Part> fileList = new ArrayList<>();
      for (File f : files) {
        // Each file becomes one part under the form name "files", named by its converted file
        // name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", Utils.convertCyrilic(f.getName()),
            RequestBody.create(MediaType.parse("multipart/form-data"), f));
        fileList.add(filePart);
      }

      mViewModel.registerMessage(headerPart, bodyPart, fileList, liteKey.isChecked());
      Log.e(TAG, "liteKey: " + liteKey.isChecked());


    } else {
      mViewModel.registerMessage(header, body, liteKey.isChecked());
    }
  }

  @OnCheckedChanged(R.id.attachment)
  void onAttachmentChacked(boolean isChecked) {
    validation();
    if (isChecked) {
      uploadFileLL.setVisibility(View.VISIBLE);
    } else {
      uploadFileLL.setVisibility(View.GONE);
    }
  }

  @OnCheckedChanged(R.id.lite_key)
  void onLiteKeyChacked(boolean isChecked) {
    if (isChecked) {
      // The config periods are milliseconds and are shown in whole minutes, truncated: 3600000
      // shows 60 and 90000 shows 1.
      msgLifetime.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(mViewModel.getMainConfig().getPeriods().getMsg().getLite())));
    } else {
      msgLifetime.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(mViewModel.getMainConfig().getPeriods().getMsg().getDef())));
    }

  }

  @OnClick(R.id.cancel)
  public void onCancelClicked() {
    // Emptying the header and body fires the text watchers, which show both hints; the attachment
    // and lite-key boxes keep their state.
    mViewModel.cancelResponceCall();
    messageHeader.setText("");
    messageBody.setText("");
    linkLL.setVisibility(View.GONE);
    link.setText("");
    keyET.setText("");
    keyLL.setVisibility(View.GONE);
    fileName.setText("file not selected");
    fileHint.setVisibility(View.VISIBLE);
    fileHint.setText("must not be empty");
    goOn.setVisibility(View.GONE);
    cancel.setVisibility(View.GONE);

    files.clear();

  }

  @OnClick(R.id.copyLink)
  public void onViewClicked() {
    // Copies the current link text as a plain-text clip labelled "Message".
    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Message", link.getText().toString());
    clipboard.setPrimaryClip(clip);
    Toast.makeText(getContext(), "Link copied", Toast.LENGTH_SHORT).show();
  }
}
