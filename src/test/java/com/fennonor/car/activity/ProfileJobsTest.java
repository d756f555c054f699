/*
 * Robolectric tests of the me tab and the personal detail screens: the profile summary with and
 * without login, avatar change through gallery and crop, nickname and gender edits, and real name
 * submission with city and store pickers. Tests set up server state through the app's own user
 * service with blocking RxJava calls, then drive the screens through their views and dialogs and
 * read results back from both the views and the server. Each test that creates accounts uses phone
 * numbers no other test here uses. The static helpers build activities, tap dialog items and
 * pickers, and find views by text, and profileTab, next, start, choose, confirm, text and button
 * are package-visible for other tests.
 */
package com.fennonor.car.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.lib.WheelView;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppTestBench {

    @Test
    public void meTabShowsMyProfileSummary() throws Exception {
        // The account has opened a store, so the me tab must show it as a dealer.
        openStore("13900000141", "浙江省", "杭州", "杭州车行", "延安路1号");
        logInAs("13900000141");
        MainActivity main = profileTab();
        runMainLooperUntil(() -> "13900000141".equals(text(main, R.id.username)));
        assertEquals("13900000141", text(main, R.id.nickname));
        assertEquals("我是商家", text(main, R.id.ebikeStoreText));
        main.findViewById(R.id.vip_layout).performClick();
        // Tapping the dealer row shows a message saying so rather than the apply screen.
        assertTrue(windowTexts().contains("您已经是商家"));
    }

    @Test
    public void meTabWithoutLoginAsksToLogIn() throws Exception {
        MainActivity main = profileTab();
        runMainLooperUntil(() -> "点击登录".equals(text(main, R.id.username)));
        assertEquals("未登录", text(main, R.id.nickname));
        // Without a login the wallet row leads to the login screen.
        main.findViewById(R.id.wallet_layout).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalDetailsFromTheMeTab() throws Exception {
        logIn();
        MainActivity main = profileTab();
        main.findViewById(R.id.user_info_layout).performClick();
        UserDetailActivity detail = next(main, UserDetailActivity.class);
        // The status text loads last, so the other fields are read only after it has appeared.
        runMainLooperUntil(() -> "未认证".equals(text(detail, R.id.realNameStatus)));
        assertEquals(PHONE, text(detail, R.id.nick_name_text));
        assertEquals(PHONE, text(detail, R.id.phoneNum));
        assertEquals("男", text(detail, R.id.sex_text));
    }

    @Test
    public void changeAvatarFromTheGallery() throws Exception {
        logIn();
        UserDetailActivity detail = start(UserDetailActivity.class, null);
        detail.findViewById(R.id.head_icon_layout).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the avatar dialog is the gallery choice, which must start a GET_CONTENT pick.
        choose(choice, 1);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = new File(detail.getCacheDir(), "photo.jpg");
        // A blank 400 by 300 JPEG in the cache directory serves as the picked photo; ImageIO works
        // here because the tests run on the JVM.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returning the pick result makes the detail screen start the crop screen.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(detail).getNextStartedActivity();
        CropImageActivity cropper = start(CropImageActivity.class, crop);
        // Done does nothing until the cropper has laid its frame over the photo
        runMainLooperUntil(() -> {
            cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return cropper.isFinishing();
        });
        // The cropper's own result code and data are handed back to the detail screen, as the
        // system would.
        shadowOf(detail).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        runMainLooperUntil(() -> windowTexts().contains("头像更新成功"));
        // The new avatar address must point at the test server, showing the upload went there.
        assertTrue(serverCopy().getHeadimgUrl().startsWith(server.baseUrl()));
    }

    @Test
    public void changeNickname() throws Exception {
        logIn();
        UserDetailActivity detail = start(UserDetailActivity.class, null);
        // Waits for the loaded nickname so the edit is not overwritten by a late load.
        runMainLooperUntil(() -> PHONE.equals(text(detail, R.id.nick_name_text)));
        detail.findViewById(R.id.nick_name_layout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("小明");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        runMainLooperUntil(() -> windowTexts().contains("昵称更新成功"));
        assertEquals("小明", text(detail, R.id.nick_name_text));
        // The new name is checked on the server as well as on screen.
        assertEquals("小明", serverCopy().getNickname());
    }

    @Test
    public void nicknameMustBeOneToTenLettersOrDigits() throws Exception {
        logIn();
        UserDetailActivity detail = start(UserDetailActivity.class, null);
        // Blank spaces count as empty; eleven letters exceed the ten allowed.
        String[][] cases = {{"  ", "昵称不能为空"}, {"abcdefghijk", "昵称为1-10位汉字、字母、数字或下划线"}};
        for (String[] c : cases) {
            detail.findViewById(R.id.nick_name_layout).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            dialog.getInputEditText().setText(c[0]);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Each case reopens the dialog and waits for its own error message.
            runMainLooperUntil(() -> windowTexts().contains(c[1]));
        }
    }

    @Test
    public void changeGender() throws Exception {
        logIn();
        UserDetailActivity detail = start(UserDetailActivity.class, null);
        runMainLooperUntil(() -> "男".equals(text(detail, R.id.sex_text)));
        detail.findViewById(R.id.sex_layout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog preselects index 0, matching the current gender shown as 男.
        assertEquals(0, dialog.getSelectedIndex());
        choose(dialog, 1);
        runMainLooperUntil(() -> windowTexts().contains("性别更新成功"));
        assertEquals("女", text(detail, R.id.sex_text));
        // Choosing item 1 stores gender 1 on the server.
        assertEquals(1, serverCopy().getGender());
    }

    @Test
    public void realNameWithCityAndStore() throws Exception {
        // A store in the city picked below gives the store picker an entry to choose.
        openStore("13900000191", "江苏省", "苏州市", "苏州车行", "干将路1号");
        newAccount("13900000192");
        UserDetailActivity detail = start(UserDetailActivity.class, null);
        detail.findViewById(R.id.real_name_layout).performClick();
        RealNameActivity realName = next(detail, RealNameActivity.class);
        ((TextView) realName.findViewById(R.id.realNameEditText)).setText("张三");
        ((TextView) realName.findViewById(R.id.idCardEditText)).setText("32050619900101123x");
        realName.findViewById(R.id.cityEditText).performClick();
        pick("江苏省", "苏州市");
        assertEquals("江苏省苏州市", text(realName, R.id.cityEditText));
        // The store picker only opens once the city's stores have loaded, so the field is tapped
        // until a picker with that title is showing.
        runMainLooperUntil(() -> {
            realName.findViewById(R.id.storesEditText).performClick();
            return ShadowDialog.getLatestDialog().isShowing() && pickerTitled("网点选择");
        });
        pick("苏州车行(干将路1号)");
        assertEquals("苏州车行(干将路1号)", text(realName, R.id.storesEditText));

        button(realName, "提交").performClick();
        runMainLooperUntil(() -> windowTexts().contains("成功提交实名信息"));
        confirm();
        assertTrue(realName.isFinishing());
        // Returning to the detail screen makes it show the new status.
        shadowOf(detail).receiveResult(new Intent(detail, RealNameActivity.class), Activity.RESULT_CANCELED, null);
        runMainLooperUntil(() -> "已认证".equals(text(detail, R.id.realNameStatus)));

        RealNameActivity again = start(RealNameActivity.class, null);
        // A fresh screen must show the saved store, city and name.
        runMainLooperUntil(() -> "苏州车行(干将路1号)".equals(text(again, R.id.storesEditText)));
        assertEquals("江苏省苏州市", text(again, R.id.cityEditText));
        assertEquals("张三", text(again, R.id.realNameEditText));
    }

    @Test
    public void realNameChecksItsInputAndLocksTheCityWhileAVehicleIsInUse() throws Exception {
        newAccount("13900000193");
        RealNameActivity realName = start(RealNameActivity.class, null);
        View submit = button(realName, "提交");
        // The checks run in this order: name, ID present, ID valid; each error shows without
        // waiting.
        String[][] cases = {{"", "", "请输入姓名"}, {"李四", "", "请输入身份证号"}, {"李四", "1234", "请输入合法的身份证号"}};
        for (String[] c : cases) {
            ((TextView) realName.findViewById(R.id.realNameEditText)).setText(c[0]);
            ((TextView) realName.findViewById(R.id.idCardEditText)).setText(c[1]);
            submit.performClick();
            assertTrue(c[2], windowTexts().contains(c[2]));
        }
        realName.findViewById(R.id.cityEditText).performClick();
        pick("北京", "北京市");
        // A city with no stores shows an error after its lookup.
        runMainLooperUntil(() -> windowTexts().contains("该城市无网点"));

        server.bindVehicle("13900000193", SN);
        RealNameActivity again = start(RealNameActivity.class, null);
        // Waits for the vehicle list, which the city lock depends on.
        runMainLooperUntil(() -> again.ebikeList != null);
        again.findViewById(R.id.cityEditText).performClick();
        assertTrue(windowTexts().contains("有正在使用中的车辆，无法修改城市。"));
    }

    /**
     * Tab 4 holds UserProfileFragment; the idle commits it so its views can be found.
     */
    static MainActivity profileTab() {
        MainActivity main = start(MainActivity.class, null);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static UserInfo serverCopy() {
        // DataSource.SERVER reads the user from the server, and toBlocking().first() waits for the
        // first emission.
        return RKServices.getUserService().getUserDetail(app(), DataSource.SERVER).toBlocking().first();
    }

    static void newAccount(String phone) {
        server.addAccount(phone, PASSWORD);
        // Logging in needs the account added just before.
        logInAs(phone);
    }

    private static void logInAs(String phone) {
        // Fetching a token is the login; the call blocks until it returns.
        RKServices.getUserService().getAuthToken(app(), phone, PASSWORD).toBlocking().first();
    }

    /**
     * A dealer opens a store through the app's own service, as the apply-for-dealer screen does.
     */
    private static void openStore(String dealerPhone, String province, String city, String name, String address) {
        // The dealer gets an account and a login before the store request.
        newAccount(dealerPhone);
        // Only province, city, name and address vary; the other values are fixed for every store.
        RKServices.getUserService().toBeEbikeStores(app(), name, "0", "品牌", "0512-0000000", "08:00", "20:00",
                31.3, 120.6, province, city, "姑苏区", address, null).toBlocking().first();
    }

    /**
     * Builds the screen the activity started last, which must be of that class.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent off the queue and fails unless it targets the given class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible; a null intent
        // builds a default one.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps the item at this position of a list dialog.
     */
    static void choose(MaterialDialog dialog, int position) {
        // The idle lets the list lay out its rows; getChildAt counts only rows on screen, so the
        // position must be visible.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(position), position, position);
    }

    /**
     * Taps the positive button of the dialog shown last.
     */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean pickerTitled(String title) {
        // Fails with a cast or null error if the latest dialog has no title view.
        return title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());
    }

    /**
     * Turns the wheels of the picker shown last to these texts and confirms.
     */
    private static void pick(String... choices) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        // Wheels are gathered in depth-first order and matched to the choices in that order.
        collect(picker.getWindow().getDecorView(), WheelView.class, wheels);
        for (int i = 0; i < choices.length; i++) {
            WheelView wheel = (WheelView) wheels.get(i);
            // A choice the wheel does not show gives index -1.
            wheel.setCurrentItem(Arrays.asList(wheel.getDisplayedValues()).indexOf(choices[i]));
        }
        // button1 is the picker's confirm button.
        picker.findViewById(android.R.id.button1).performClick();
    }

    /**
     * The view that shows this text and can be tapped.
     */
    static View button(Activity activity, String text) {
        // Returns the first clickable TextView, in depth-first order, whose text equals the given
        // text exactly; buttons count since they are TextViews.
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, views);
        for (View view : views) {
            if (view.isClickable() && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no button shows " + text);
    }

    /**
     * Adds the view itself before its descendants, pre-order, so parents come before their
     * children.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
