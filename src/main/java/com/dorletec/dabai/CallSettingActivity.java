/*
 * Form for configuring the simulated call. The alert type is written to preferences as soon as a
 * radio button changes. Name, number, address and both times are written only by
 * saveIncomeSetting, which runs on the fab and again in onDestroy. A successful fab save starts
 * VirtualService. The contact link checks three permissions, asks through a dialog if any is
 * missing, then opens the system contact picker, and onActivityResult copies the chosen name and
 * first phone number into the form. Preference keys and defaults are shared with the incoming-call
 * screen.
 */
package com.dorletec.dabai;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dorletec.dabai.service.VirtualService;
import com.dorletec.dabai.utils.PreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class CallSettingActivity extends AppCompatActivity {
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    public final int PICK = 100;
    @BindView(R.id.setting_item_et_time)
    EditText setting_item_et_time;
    @BindView(R.id.setting_item_et_phone)
    EditText setting_item_et_phone;
    @BindView(R.id.setting_item_et_contact)
    EditText setting_item_et_contact;
    @BindView(R.id.setting_item_et_local)
    EditText setting_item_et_local;
    @BindView(R.id.tvChooseContact)
    TextView tvChooseContact;

    /**
     * Bound as a plain TextView, while the other time field is an EditText, but both are read the
     * same way when saving.
     */
    @BindView(R.id.setting_item_et_time2)
    TextView setting_item_et_time2;

    @BindView(R.id.fab)
    ExtendedFloatingActionButton fab;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rbring)
    RadioButton rbring;
    @BindView(R.id.rbvib)
    RadioButton rbvib;
    @BindView(R.id.rbringvib)
    RadioButton rbringvib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callsetting);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .autoDarkModeEnable(true)
                .init();
        toolbar.setTitle(getString(R.string.模拟来电显示));
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // 加载用户配置
        String callType = PreUtils.getString(this, "calltype", "ring");
        if (callType.equals("ring")){
            rbring.setChecked(true);
        }else if (callType.equals("vib")) {
            rbvib.setChecked(true);
        }else if (callType.equals("ringvib")){
            rbringvib.setChecked(true);
        }
        // Defaults are 1 for calltime and 60 for calltime2, the latter matching the incoming-call
        // screen's fallback.
        setting_item_et_time.setText(""+PreUtils.getInt(this, "calltime", 1));
        setting_item_et_time2.setText(""+PreUtils.getInt(this, "calltime2", 60));
        // Attached after the initial setChecked above, so loading the saved choice does not
        // trigger a write back.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbring:
                        PreUtils.putString(CallSettingActivity.this, "calltype", "ring");
                        break;
                    case R.id.rbvib:
                        PreUtils.putString(CallSettingActivity.this, "calltype", "vib");
                        break;
                    case R.id.rbringvib:
                        PreUtils.putString(CallSettingActivity.this, "calltype", "ringvib");
                        break;
                }
            }
        });
        fab.setOnClickListener(view -> {
            if (saveIncomeSetting()) {
                VirtualService.Start(CallSettingActivity.this);
            } else {
                Toast.makeText(this, "请输入姓名和电话", Toast.LENGTH_SHORT).show();
            }
        });
        tvChooseContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True only when all three permissions are granted, so one missing permission
                // routes through the dialog.
                boolean granted = XXPermissions.isGrantedPermission(CallSettingActivity.this, new String[]{
                        Permission.READ_CONTACTS,
                        Permission.READ_PHONE_STATE,
                        Permission.MANAGE_EXTERNAL_STORAGE
                });
                if (!granted) {
                    // Buttons are created with null listeners, then given their own click handlers
                    // in the show listener, because getButton returns the buttons only once the
                    // dialog is shown.
                    final AlertDialog dialog = new MaterialAlertDialogBuilder(CallSettingActivity.this)
                            .setPositiveButton(R.string.申请, null) //设置按钮，点击按钮后内容填充设置点击事件
                            .setNegativeButton(R.string.拒绝, null)
                            .create();
                    //    设置弹窗标题
                    dialog.setTitle(CallSettingActivity.this.getString(R.string.申请权限));
                    dialog.setMessage("为能够正常的在你手机上运行跟使用，请您允许APP获取通讯录权限");
                    dialog.setOnShowListener(di -> {
                        //获取dialog的按钮
                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        // 重新设置按钮点击事件
                        positiveButton.setOnClickListener(view -> {
                            dialog.dismiss();
                            XXPermissions.with(CallSettingActivity.this)
                                    .permission(
                                            Permission.READ_CONTACTS,
                                            Permission.READ_PHONE_STATE,
                                            Permission.MANAGE_EXTERNAL_STORAGE
                                    )
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // all is true only if every requested permission was
                                            // granted. A partial grant opens nothing.
                                            if (all) {
                                                CallSettingActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK);
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // never means at least one permission was permanently
                                            // denied, so the app's system permission page is
                                            // opened instead.
                                            if (never) {
                                                XXPermissions.startPermissionActivity(CallSettingActivity.this, permissions);
                                            }
                                        }
                                    });
                        });
                        negativeButton.setOnClickListener(view -> dialog.dismiss());
                    });
                    dialog.show();
                    // Width must be set after show(), once the window has its attributes. Integer
                    // division drops the remainder first: a 1080 px screen gives 1080 / 10 * 9 =
                    // 972 px, and 1085 px also gives 972.
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = CallSettingActivity.this.getResources().getDisplayMetrics().widthPixels / 10 * 9;
                    dialog.getWindow().setAttributes(params);
                } else {
                    CallSettingActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == PICK && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor query = getContentResolver().query(contactData, null, null, null, null);
            // Returns false for an empty result, and then the form is left unchanged.
            if (query.moveToFirst()) {
                try {
                    String name = query.getString(query.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    setting_item_et_contact.setText(name);
                    // The provider reports the flag as the string "1" when the contact has a
                    // number. It is mapped to "true" or "false" so parseBoolean can read it.
                    String hasphone = query.getString(query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                    // 查询条件
                    if (hasphone.equals("1")) {
                        hasphone = "true";
                    } else {
                        hasphone = "false";
                    }
                    if (Boolean.parseBoolean(hasphone)) {
                        String contactId = query.getString(query.getColumnIndex(ContactsContract.Contacts._ID));
                        // The contact id is passed as a selection argument rather than joined into
                        // the query text.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId}, null);
                        // 取得电话号码
                        if (phones.moveToFirst()) {
                            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            setting_item_et_phone.setText(phoneNumber);
                        }
                        // Closed only when the contact has a number, since only then is this
                        // cursor opened.
                        phones.close();
                    }
                } catch (Exception e) {
                    // 获取联系人信息失败
                    Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
            query.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Saves the form whenever the screen is destroyed. Any exception, such as
            // Integer.valueOf rejecting non-numeric or out-of-range time text, is swallowed.
            saveIncomeSetting();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the form, as the fab and onDestroy do. Name and number are required: without them
     * nothing is stored and false is returned.
     */
    private boolean saveIncomeSetting() {
        // The address is saved even when blank, so CallActivity then shows a blank place rather
        // than its default.
        if (!TextUtils.isEmpty(setting_item_et_phone.getText().toString()) && !TextUtils.isEmpty(setting_item_et_contact.getText().toString())) {
            PreUtils.putString(this, "callname", setting_item_et_contact.getText().toString());
            PreUtils.putString(this, "callnumber", setting_item_et_phone.getText().toString());
            PreUtils.putString(this, "calladdress", setting_item_et_local.getText().toString());
            // An empty time field leaves the previously stored value unchanged.
            if (!TextUtils.isEmpty(setting_item_et_time.getText().toString())) {
                PreUtils.putInt(this, "calltime", Integer.valueOf(setting_item_et_time.getText().toString()));
            }
            if (!TextUtils.isEmpty(setting_item_et_time2.getText().toString())) {
                PreUtils.putInt(this, "calltime2", Integer.valueOf(setting_item_et_time2.getText().toString()));
            }
            return true;
        }
        return false;
    }


    // 获取缓存图片的路径
    private String getImagePath(String url) {
        // downloadOnly fetches the image into Glide's cache at full size and returns a future for
        // the cached file.
        FutureTarget<File> future = Glide.with(this)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            // get blocks the calling thread until the download finishes. Interruption or a failed
            // load is printed and gives null.
            File cacheFile = future.get();
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies srPath to dstPath, overwriting the destination. A missing source copies nothing, and
     * any I/O error is printed rather than thrown.
     */
    public void copyFile(String srPath, String dstPath) {
        try {
            int byteread = 0; // 读取的字节数
            InputStream in;
            OutputStream out = null;

            File oldFile = new File(srPath);
            if (oldFile.exists()) { // 文件存在时
                in = new FileInputStream(srPath); // 读入原文件
                out = new FileOutputStream(dstPath);
                byte[] buffer = new byte[1444];
                int uptoNow = 0;
                // read returns -1 at end of stream, and otherwise the count actually filled. A
                // 3000-byte file arrives as 1444, 1444 and 112.
                while ((byteread = in.read(buffer)) != -1) {
                    uptoNow += byteread; // 文件大小
                    System.out.println(uptoNow);
                    // Only byteread bytes are written, so a partly filled last buffer adds no
                    // stale bytes.
                    out.write(buffer, 0, byteread);
                }
                in.close();
                out.close();
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void checkFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

    }

    /**
     * 系统分享.
     *
     * @param context       上下文.
     * @param file          分享文件.
     * @param pkg_list      分享限定包名列表.
     * @param pkg_name      分享限定应用包名.
     * @param activity_name 分享限定应用activity.
     */
    private void shareImage(Context context, File file, List<String> pkg_list, String pkg_name, String activity_name) {
        // Returns early only when both file and pkg_list are null. Nothing is shared without a
        // file.
        if (file == null && pkg_list == null) {
            return;
        }
        checkFileUriExposure();

        if (file != null) {
            try {
                Intent intent = new Intent();
                // A target is forced only when both package and activity are given. For that one
                // package only the package is set, and the system picks its activity.
                if (pkg_name != null && activity_name != null) {
                    if (pkg_name.equals("com.sina.weibo")) {
                        intent.setPackage(pkg_name);
                    } else {
                        ComponentName componentName = new ComponentName(pkg_name, activity_name);
                        intent.setComponent(componentName);
                    }
                }
                intent.setAction(Intent.ACTION_SEND);
                // NEW_TASK allows context to be a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.setType("image/*");
                context.startActivity(Intent.createChooser(intent, "分享"));
            } catch (Exception e) {
            }
        }
    }
}
