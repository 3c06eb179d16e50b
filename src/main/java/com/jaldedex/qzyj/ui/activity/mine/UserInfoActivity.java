/*
 * Shows and edits the user's profile: id, nickname, gender, birthday and avatar. initAction
 * requests the profile, and findUserInfo fills the views from the reply. Each nickname, gender or
 * birthday edit sends all three values in one changeUserNickname request. The fields not being
 * edited are taken from MyApp.userInfoBean, and the reply triggers a fresh findUserInfo. The
 * avatar path opens a system image picker, copies the picked content into a cache file, checks its
 * size and uploads it.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.BirthdayPickerDialog;
import com.jaldedex.qzyj.ui.dialog.ChangeNicknameDialog;
import com.jaldedex.qzyj.ui.dialog.GenderDialog;
import com.jaldedex.qzyj.utils.ImageUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;
import com.jaldedex.qzyj.utils.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * 个人资料页面
 * */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView version, name, gender, birthday, button;
    private TextView user_id;
    private ImageView headImg;

    private LinearLayout headImg_ll;
    private LinearLayout name_ll;
    private LinearLayout gender_ll;
    private LinearLayout birthday_ll;

    /**
     * Request code for the image picker; onActivityResult acts only on results that carry it.
     */
    private final int FILE_CHOOSER_RESULT_CODE = 103;

    @Override
    public int setLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initVar() {
        setTitle("个人资料");
    }

    @Override
    public void initView() {
        version = findViewById(R.id.version);
        user_id = findViewById(R.id.user_id);
        headImg = findViewById(R.id.headImg);
        headImg_ll = findViewById(R.id.headImg_ll);
        name = findViewById(R.id.name);
        name_ll = findViewById(R.id.name_ll);
        gender = findViewById(R.id.gender);
        gender_ll = findViewById(R.id.gender_ll);
        birthday = findViewById(R.id.birthday);
        birthday_ll = findViewById(R.id.birthday_ll);
        button = findViewById(R.id.button);
    }

    @Override
    public void initAttr() {
        // The rows take the clicks rather than the inner text views, and onClick tells them apart
        // by view id.
        headImg_ll.setOnClickListener(this);
        name_ll.setOnClickListener(this);
        gender_ll.setOnClickListener(this);
        birthday_ll.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void initAction() {
        version.setText("v " + VersionUtils.getVersionName(this));
        // The profile text arrives in findUserInfo; until then the views keep their layout
        // contents.
        presenter.findUserInfo();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.headImg_ll){
            chooser();
        }
        else if(view.getId() == R.id.name_ll){
            ChangeNicknameDialog changeNicknameDialog = new ChangeNicknameDialog(this);
            changeNicknameDialog.setTipListener(new ChangeNicknameDialog.TipListener() {
                @Override
                public void sure(String str) {
                    // The new name is shown at once, before the server replies, and the reply's
                    // profile reload then overwrites it with the stored value.
                    changeNicknameDialog.dismiss();
                    name.setText(str);
                    // The unchanged gender and birthday are read from MyApp.userInfoBean and
                    // passed through cleanEmpty. That object and its data must already be loaded
                    // when the row is tapped.
                    presenter.changeUserNickname(str, StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getGender()),
                            StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getBirthday()));
                }

                @Override
                public void close() {

                }
            });
            changeNicknameDialog.show();
        }
        else if(view.getId() == R.id.gender_ll){
            // The first option maps to name1 and the second to name2, so name1 sends "女" and name2
            // sends "男". The gender text on screen changes only after the profile reload.
            GenderDialog genderDialog = new GenderDialog(UserInfoActivity.this, "女", "男");
            genderDialog.setTipListener(new GenderDialog.TipListener() {
                @Override
                public void name1() {
                    presenter.changeUserNickname(StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getNickname()), "女",
                            StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getBirthday()));
                }

                @Override
                public void name2() {
                    presenter.changeUserNickname(StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getNickname()), "男",
                            StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getBirthday()));
                }

                @Override
                public void cancel() {
                }
            });
            genderDialog.show();
        }
        else if(view.getId() == R.id.birthday_ll){
            showBirthdayPicker();
        }
        else if(view.getId() == R.id.button){
            // Nothing is sent here; each edit was already sent when it was made, so saving is just
            // a toast and finish.
            ToastUtil.showMessage("保存成功");
            finish();
        }
    }

    private void chooser(){
        try {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a
            // stream, which uriToFile relies on.
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getContentIntent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(getContentIntent, "选择文件");
            // The result comes back in onActivityResult under FILE_CHOOSER_RESULT_CODE. Any
            // exception while starting the picker is only printed.
            startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE && resultCode == RESULT_OK) {
            // A cancelled pick fails the RESULT_OK check above. A null intent or a failed copy
            // ends here quietly, with no message to the user.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();

            File file = uriToFile(this, uri);
            if (file == null) {
                return;
            }
            Log.e("File123321", file.length() + "");

            // The limit is 1024 * 1024 = 1,048,576 bytes. A file of exactly that size still
            // passes; one byte more is refused.
            if(file.length() > 1024 * 1024){
                ToastUtil.showMessage("图片大于1MB，无法上传");
                return;
            }
            // The preview comes from the picked URI rather than the copy, and it is set before the
            // upload result is known.
            ToastUtil.showMessage("头像将在审核后展示");
            headImg.setImageURI(uri);
            presenter.uploadProfilePicture(file);
        }
    }

    @Override
    public void findUserInfo(UserInfoBean userInfoBean) {
        super.findUserInfo(userInfoBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                user_id.setText(userInfoBean.getData().getId());
                name.setText(userInfoBean.getData().getNickname());
                gender.setText(userInfoBean.getData().getGender());
                birthday.setText(userInfoBean.getData().getBirthday() + "");

                if(!StringUtils.isEmpty(userInfoBean.getData().getAvatarUrl())){
                    ImageUtils.setImageHeader(UserInfoActivity.this, userInfoBean.getData().getAvatarUrl(), headImg);
                }
            }
        });
    }

    @Override
    public void changeUserNickname(ResultBean resultBean) {
        super.changeUserNickname(resultBean);
        // Reloads the profile, so the shown fields are refreshed from the server after any of the
        // three edits.
        presenter.findUserInfo();
    }

    @Override
    public void uploadProfilePicture(ResultBean resultBean) {
        // Adds nothing to the base handling. The avatar keeps the local preview until the next
        // profile load.
        super.uploadProfilePicture(resultBean);
    }

    /**
     * Copies the content behind fileUri into a new temp file in the cache directory, giving the
     * upload a File with a length that can be checked. It returns null when the stream is null or
     * when any step throws. Both streams are closed through try-with-resources.
     */
    public File uriToFile(Context context, Uri fileUri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(fileUri)) {
            if (inputStream != null) {
                File file = File.createTempFile("temp_file", ".tmp", context.getCacheDir());
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of stream, which stops the loop. Each pass copies at
                    // most 1024 bytes.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showBirthdayPicker() {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog(this, new BirthdayPickerDialog.OnBirthdaySelectedListener() {
            @Override
            public void onBirthdaySelected(int year, int month, int day) {
                // The fields are joined without zero padding, so month 7 and day 3 give year-7-3.
                // month is used exactly as the dialog reports it.
                String birthday = year + "-" + (month) + "-" + day;
                UserInfoActivity.this.birthday.setText(birthday);
                // The birthday text updates right away, then all three fields are sent, with the
                // name and gender taken from MyApp.userInfoBean.
                presenter.changeUserNickname(StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getNickname()),
                        StringUtils.cleanEmpty(MyApp.userInfoBean.getData().getGender()), birthday);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();

        dialog.setTitle("请选择您的生日");

        // 设置不能选择今天之后的日期
        dialog.setMaxDate(Calendar.getInstance().getTimeInMillis());
    }

}
