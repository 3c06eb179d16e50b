/*
 * Robolectric tests drive the app's account screens (the Mine tab, login, register, settings,
 * profile and FAQ) against the test server, and assert on what the screens show and on what the
 * server then reports. Each test starts from openMine, which launches the main activity and opens
 * 我的; from there next() turns the activity each click started into a running one. The server
 * prints the SMS codes it would send, so readSms tees standard output into printed, and smsCode
 * scans it forward from smsRead. registerElsewhere and post call the server directly as a
 * different device, to set up accounts the app has never seen.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import static com.jaldedex.qzyj.StartApp.firstTabShown;
import static com.jaldedex.qzyj.StartApp.launch;
import static com.jaldedex.qzyj.StartApp.runUntil;
import static com.jaldedex.qzyj.StartApp.visibleTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.ui.activity.ErrorActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.BirthdayPickerDialog;
import com.jaldedex.qzyj.ui.dialog.ChangeNicknameDialog;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.SpUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // the server's standard output, where it prints the SMS it would send
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The original stream is kept so the tee can still echo to it and restore can put it back.
     */
    private final PrintStream out = System.out;
    private Activity main;
    /**
     * Offset in printed where the next smsCode search starts; it moves past each code found, so a
     * later code for the same number is not read twice.
     */
    private int smsRead;

    @Before
    public void readSms() {
        // Every byte goes to both the real output and the buffer; autoflush keeps the real output
        // current.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        // Without this, the next test's out field would capture this tee and the streams would
        // chain from one test to the next.
        System.setOut(out);
    }

    // a number registered on another device asks first, then its code logs in to that account and its token is kept
    @Test
    public void codeLoginWithIssuedCode() throws Exception {
        // A random number, so a number left registered on the shared server by another test is
        // never reused.
        String phone = phone();
        registerElsewhere(phone, "secret1");
        LoginActivity login = openLogin();
        // Read before logging in, so the assertion below proves the login stored a different
        // token.
        String guestToken = SpUtils.getString(app, "TOKEN");
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.getCode).performClick();
        // A number already registered elsewhere makes the code button show a TipDialog first; the
        // code is only sent after sure is clicked.
        runUntil(() -> dialog(TipDialog.class) != null, 10_000);
        assertTrue(visibleTexts(dialog(TipDialog.class).getWindow().getDecorView()).contains(app.getString(R.string.prompt4)));
        dialog(TipDialog.class).findViewById(R.id.sure).performClick();
        enterCodeAndLogIn(login, phone);
        assertTrue(SpUtils.getBoolean(app, "LOGIN", false));
        assertNotEquals(guestToken, SpUtils.getString(app, "TOKEN"));
        assertTrue(userInfo().contains("\"phone\":\"" + phone + "\""));
    }

    // 我的 shows the user and the last watched show, which opens its details; its entries open their screens
    @Test
    public void mineTabShowsUserAndOpensEntries() throws Exception {
        View mine = openMine();
        // A finished play of show 101 at episode 3 is recorded directly on the server, so the
        // history list has one row to show.
        TestBackend.post("/api/video/endPlay", "sourceUrl", TestBackend.get().baseUrl() + "/detail/101",
                "sourceTitle", "星海旅人", "sourceId", "1", "sourceIndex", "0", "sourceImg", "", "sourceEisodese", "3", "recordsId", "1");
        // The Mine tab only loads the history and user again when it is shown anew.
        retab();
        RecyclerView history = mine.findViewById(R.id.recyclerView);
        String id = MyApp.userInfoBean.getData().getId();
        // the history and the user come in two replies
        runUntil(() -> visibleTexts(history).contains("星海旅人") && visibleTexts(mine).contains("用户ID：" + id), 10_000);
        // 上次看到3 comes from the sourceEisodese value of 3 posted above; 金币：0 is a fresh guest's
        // balance.
        assertTrue(visibleTexts(mine).containsAll(List.of("游客" + id, "金币：0", "上次看到3")));
        history.getChildAt(0).performClick();
        assertEquals(TestBackend.get().baseUrl() + "/detail/101", shadowOf(app).getNextStartedActivity().getStringExtra("detail_link"));
        // Map.of has no set order, but each click starts one activity and getNextStartedActivity
        // takes it off the queue, so each assertion sees only the screen its own click started.
        Map<Integer, Class<?>> entries = Map.of(R.id.headImg, LoginActivity.class, R.id.set, SetActivity.class,
                R.id.shangcheng, StoreActivity.class, R.id.collect, CollectActivity.class, R.id.huiyuan, TaskActivity.class,
                R.id.changjian, ProblemActivity.class, R.id.chenghao, ChenghaoActivity.class);
        entries.forEach((entry, screen) -> {
            mine.findViewById(entry).performClick();
            assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        });
    }

    // a banned account's next call opens the error screen and closes the others
    @Test
    public void bannedAccountEndsOnErrorScreen() throws Exception {
        openMine().findViewById(R.id.set).performClick();
        SetActivity set = next(SetActivity.class);
        // The ban happens after the settings screen is open, so only the next call, the update
        // check, meets it.
        TestBackend.get().ban(MyApp.userInfoBean.getData().getId());
        set.findViewById(R.id.checkUpdates).performClick();
        runUntil(set::isFinishing, 10_000);
        // The main activity finishing shows the other screens are closed as well, not only the one
        // that made the call.
        assertTrue(main.isFinishing());
        assertEquals(ErrorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // registering binds the number to the guest account; the still open login screen then logs in with the password
    @Test
    public void registerThenPasswordLogin() throws Exception {
        String phone = phone();
        LoginActivity login = openLogin();
        login.findViewById(R.id.register).performClick();
        // The login screen stays open beneath the register screen and is used again below.
        RegisterActivity register = next(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        register.findViewById(R.id.getCode).performClick();
        ((EditText) register.findViewById(R.id.code)).setText(smsCode(phone));
        ((EditText) register.findViewById(R.id.password)).setText("secret2");
        register.findViewById(R.id.button).performClick();
        runUntil(() -> dialog(TipDialog.class) != null, 10_000);
        assertTrue(visibleTexts(dialog(TipDialog.class).getWindow().getDecorView()).contains("注册成功"));

        // Taken after registering, because registering binds the number to the current guest
        // account and may keep its token; the login must still change it.
        String guestToken = SpUtils.getString(app, "TOKEN");
        // Switches the login screen to password mode, where the password field is used instead of
        // the code.
        login.findViewById(R.id.passwordLogin).performClick();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("secret2");
        login.findViewById(R.id.button).performClick();
        runUntil(login::isFinishing, 10_000);
        assertNotEquals(guestToken, SpUtils.getString(app, "TOKEN"));
        assertTrue(userInfo().contains("\"phone\":\"" + phone + "\""));
    }

    // 注册: cancelling the warning for a number bound elsewhere leaves the code button usable for another number
    @Test
    public void registerCodeButtonBackAfterWarningCancelled() throws Exception {
        String phone = phone();
        registerElsewhere(phone, "secret4");
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        register.findViewById(R.id.getCode).performClick();
        runUntil(() -> dialog(TipDialog.class) != null, 10_000);
        // close, not sure, dismisses the warning, so no code is sent for this number.
        dialog(TipDialog.class).findViewById(R.id.close).performClick();
        assertTrue(register.findViewById(R.id.getCode).isEnabled());
    }

    // 注册: a number the server sends no code to leaves the code button usable once its message shows
    @Test
    public void registerCodeButtonBackAfterCodeRefused() throws Exception {
        RegisterActivity register = openRegister();
        ((EditText) register.findViewById(R.id.phone)).setText("1391234567");
        register.findViewById(R.id.getCode).performClick();
        // the message and the button come back in two posts
        runUntil(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()) && register.findViewById(R.id.getCode).isEnabled(), 10_000);
    }

    // a date range given to the birthday picker before it shows bounds its dates
    @Test
    public void birthdayRangeSetBeforeShown() throws Exception {
        long now = System.currentTimeMillis();
        BirthdayPickerDialog picker = new BirthdayPickerDialog(launch(), null);
        // The range is set while the dialog's views may not exist yet; the assertion shows it
        // still reaches the DatePicker once shown.
        picker.setMaxDate(now);
        picker.show();
        assertEquals(now, ((DatePicker) picker.findViewById(R.id.datePicker)).getMaxDate());
    }

    // 设置 → 解绑手机 with a code sent to the bound number frees it and logs out
    @Test
    public void unbindWithCode() throws Exception {
        String phone = phone();
        logInByCode(phone);
        retab();
        // The settings row only offers 解绑手机 once the app's user info carries the bound number.
        runUntil(() -> phone.equals(MyApp.userInfoBean.getData().getPhone()), 10_000);
        view(main).findViewById(R.id.set).performClick();
        SetActivity set = next(SetActivity.class);
        runUntil(() -> visibleTexts(set.findViewById(R.id.phone)).contains("解绑手机"), 10_000);
        set.findViewById(R.id.phone).performClick();
        BindPhoneActivity unbind = next(BindPhoneActivity.class);
        // No number is entered: the code goes to the number already bound to the account, which
        // smsCode then reads.
        unbind.findViewById(R.id.getCode).performClick();
        ((EditText) unbind.findViewById(R.id.code)).setText(smsCode(phone));
        unbind.findViewById(R.id.button).performClick();
        dialog(TipDialog.class).findViewById(R.id.sure).performClick();
        runUntil(unbind::isFinishing, 10_000);
        // The default true means this passes only if LOGIN was written as false.
        assertFalse(SpUtils.getBoolean(app, "LOGIN", true));
        assertTrue(userInfo().contains("\"phone\":\"\""));
    }

    // a new nickname from the profile shows on the Mine tab once it is shown again; a picked avatar is uploaded
    @Test
    public void nicknameChangeShowsAfterRefresh() throws Exception {
        logInByCode(phone());
        view(main).findViewById(R.id.headImg).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        // An empty user_id means the profile has not loaded yet; the nickname row is clicked only
        // after it has.
        runUntil(() -> !((TextView) info.findViewById(R.id.user_id)).getText().toString().isEmpty(), 10_000);
        info.findViewById(R.id.name_ll).performClick();
        Dialog dialog = dialog(ChangeNicknameDialog.class);
        ((EditText) dialog.findViewById(R.id.content)).setText("追番人");
        dialog.findViewById(R.id.sure).performClick();
        // the profile shows the name at once; the user it reloads once the change is saved carries it
        runUntil(() -> "追番人".equals(MyApp.userInfoBean.getData().getNickname()), 10_000);
        // Switching tabs makes the Mine tab reload the user, which must now carry the new name.
        retab();
        runUntil(() -> visibleTexts(view(main)).contains("追番人"), 10_000);

        // the picked image is uploaded and served at the account's avatar URL
        info.findViewById(R.id.headImg_ll).performClick();
        // The bytes of a small fixed image the picker returns; the server must serve back exactly
        // these bytes.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Uri image = Uri.parse("content://gallery.example/images/1");
        // The content resolver returns a fresh stream of those bytes for the Uri the picker result
        // carries.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png));
        // Answers the picker the profile started for a result, as the gallery would on a device,
        // with the image's Uri.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(image));
        // A one-element array so the polling lambda can assign the URL it last read.
        String[] avatar = {""};
        // The URL is polled until it is not empty, because the upload and the saved profile finish
        // after the result is delivered.
        runUntil(() -> !(avatar[0] = JsonParser.parseString(userInfo()).getAsJsonObject().getAsJsonObject("data")
                .get("avatarUrl").getAsString()).isEmpty(), 10_000);
        // The avatar is fetched over HTTP from the returned URL, so the test checks what the
        // server actually stores.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(avatar[0]).build()).execute()) {
            assertArrayEquals(png, served.body().bytes());
        }
    }

    // 常见问题 lists the app's questions with their answers
    @Test
    public void faqRowsListed() throws Exception {
        openMine().findViewById(R.id.changjian).performClick();
        ProblemActivity problems = next(ProblemActivity.class);
        runUntil(() -> visibleTexts(problems.findViewById(R.id.recyclerView)).contains("问：视频播放不了怎么办？"), 10_000);
        assertTrue(visibleTexts(problems.findViewById(R.id.recyclerView)).contains("答：换一个播放源，或稍后再试。"));
    }

    // a wrong code or password shows the server's message and stays; without the agreement tick nothing is asked
    @Test
    public void refusedLoginsStayOnScreen() throws Exception {
        String phone = phone();
        registerElsewhere(phone, "secret3");
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.code)).setText("000000");
        login.findViewById(R.id.button).performClick();
        runUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()), 10_000);

        login.findViewById(R.id.passwordLogin).performClick();
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.button).performClick();
        runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);

        // The agreement is ticked at first, so this click unticks it; the correct password below
        // must then be refused by the app without a call.
        login.findViewById(R.id.select).performClick();
        ((EditText) login.findViewById(R.id.password)).setText("secret3");
        login.findViewById(R.id.button).performClick();
        runUntil(() -> "请认真阅读协议并勾选".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(login.isFinishing());
        assertFalse(SpUtils.getBoolean(app, "LOGIN", false));
    }

    private View openMine() throws Exception {
        main = launch();
        // The first launch of the app may take long, hence a wider limit than the others.
        runUntil(() -> firstTabShown(main), 60_000);
        main.findViewById(R.id.mine_ll).performClick();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return view(main);
    }

    private LoginActivity openLogin() throws Exception {
        openMine().findViewById(R.id.headImg).performClick();
        return next(LoginActivity.class);
    }

    private RegisterActivity openRegister() throws Exception {
        openLogin().findViewById(R.id.register).performClick();
        return next(RegisterActivity.class);
    }

    private void logInByCode(String phone) throws Exception {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.getCode).performClick();
        enterCodeAndLogIn(login, phone);
    }

    private void enterCodeAndLogIn(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.code)).setText(smsCode(phone));
        login.findViewById(R.id.button).performClick();
        // The login screen finishing is the sign that the login succeeded.
        runUntil(login::isFinishing, 10_000);
    }

    // back on 首页 and again on 我的, which shows the Mine tab anew
    private void retab() {
        // Any tab other than 我的 would do; 首页 is used to leave it so the Mine tab is shown again.
        main.findViewById(R.id.home_ll).performClick();
        main.findViewById(R.id.mine_ll).performClick();
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Waits for the Mine fragment to be attached and returns its view; requireView throws if the
     * fragment has no view yet.
     */
    private static View view(Activity main) throws Exception {
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        runUntil(() -> fragments.getFragments().stream().anyMatch(MineFragment.class::isInstance), 10_000);
        return fragments.getFragments().stream().filter(MineFragment.class::isInstance).findFirst().get().requireView();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Takes the activity the last click started off the queue; a null intent here fails the
        // test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, as a device would on opening
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Dialog dialog(Class<? extends Dialog> type) {
        // The shown-dialog list keeps dismissed dialogs too, so only one still showing is
        // returned; null if there is none.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null);
    }

    private static String phone() {
        // floorMod keeps the value between 0 and 99,999,999 even for negative bits, and %08d pads
        // it to eight digits, so a value of 42 gives 13900000042, eleven digits in all.
        return "139" + String.format("%08d", Math.floorMod(UUID.randomUUID().getLeastSignificantBits(), 100_000_000L));
    }

    // the code of the next SMS the server printed for the number
    private String smsCode(String phone) throws Exception {
        // \D* skips the message text up to the first digits, and exactly six digits are taken; the
        // number has only digits, so it needs no quoting.
        Pattern sms = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})");
        String[] code = {null};
        runUntil(() -> {
            Matcher found = sms.matcher(printed.toString());
            // find(int) resets the matcher and searches from that offset, so codes before it,
            // already read, are skipped.
            if (found.find(smsRead)) {
                code[0] = found.group(1);
                smsRead = found.end();
            }
            // Keeps polling until a matching SMS has been printed or the ten seconds end.
            return code[0] != null;
        }, 10_000);
        return code[0];
    }

    // another device's guest account registers the number with its code
    private void registerElsewhere(String phone, String password) throws Exception {
        // A fresh deviceId with no token logs in as a new guest; the token comes back as the
        // reply's data.
        String token = data(post("/api/user/loginUser", "", "deviceId", UUID.randomUUID().toString()));
        post("/api/user/obtainVerificationCode", token, "phoneNumber", phone);
        // The code is read from the server's output, as the app's user would read it from the SMS.
        post("/api/user/bindPhone", token, "phoneNumber", phone, "password", password, "code", smsCode(phone));
    }

    private String userInfo() throws Exception {
        return TestBackend.post("/api/user/findUserInfo");
    }

    /**
     * Pairs are name then value, so an odd count fails on the last name; deviceId goes in a
     * header, and every other pair becomes a form field.
     */
    private static String post(String path, String token, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // The brand header marks these calls as coming from a device other than the app's.
        Request.Builder request = new Request.Builder().url(TestBackend.get().baseUrl() + path).header("satoken", token)
                .header("deviceBrand", "OtherPhone");
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i].equals("deviceId")) {
                request.header(pairs[i], pairs[i + 1]);
            } else {
                form.add(pairs[i], pairs[i + 1]);
            }
        }
        // try-with-resources closes the response, and so its connection, once the body is read.
        try (Response response = new OkHttpClient().newCall(request.post(form.build()).build()).execute()) {
            return response.body().string();
        }
    }

    private static String data(String reply) {
        // Fails with an exception if the reply has no data field or its data is not a plain value.
        return JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
    }
}
