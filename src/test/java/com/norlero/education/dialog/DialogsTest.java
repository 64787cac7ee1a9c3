/*
 * Shows each dialog of the dialog package on an AboutActivity, drives it with clicks, typed text
 * or finger drags on its wheel pickers, and checks what its listener receives. Every listener
 * appends to the shared got list, so a test compares the whole ordered sequence of callbacks in
 * one assertion. The helpers idle the main looper after a show or a click, so work posted by the
 * dialog has run before any view is read. The teardown waits for requests the host screen sent, so
 * no late answer runs in the next test.
 */
package com.norlero.education.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.entity.VersionEntity;
import com.norlero.education.ui.sys.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The dialogs of the dialog package, each shown on an app screen: a pick or a typed value reaches its listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Serves only as the window owner for the dialogs; setUp builds a new one for each test.
     */
    private AboutActivity host;
    /**
     * JUnit makes a new instance per test, so this list starts empty each time; an extra, missing
     * or reordered callback fails the comparison.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that a
        // dialog can attach to.
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /**
     * Returns the dialog it was given, so calls such as click(shown(d), id) can be chained.
     */
    private static <D extends Dialog> D shown(D dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Idling after the click runs what the click posted and lets ButterKnife's debouncer reopen,
     * so a second click in the same test is not dropped.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    private static WheelPicker wheel(Dialog d, int id) {
        return (WheelPicker) d.findViewById(id);
    }

    @Test
    public void yesOrNoReportsConfirmAndCancel() {
        // The listener is set after show; it only has to be in place before the first click.
        YesOrNoDialog d = shown(new YesOrNoDialog(host, "标题", "确定删除吗？", "删除"));
        d.setOnConfirmClickListener(new YesOrNoDialog.OnConfirmClickListener() {
            public void onConfirmClick() { got.add("confirm"); }
            public void onCancelClick() { got.add("cancel"); }
        });
        // The title argument is not displayed here, since the title view stays GONE, while the
        // content and the confirm label come from the other two arguments.
        assertEquals(View.GONE, d.findViewById(R.id.tv_title).getVisibility());
        assertEquals("确定删除吗？", text(d, R.id.tv_content));
        assertEquals("删除", text(d, R.id.tv_confirm));
        // Confirm closes the dialog, so it is shown again before cancel is clicked; got must hold
        // both callbacks in click order.
        click(d, R.id.tv_confirm_click);
        assertFalse(d.isShowing());
        d.show();
        click(d, R.id.tv_cancel);
        assertEquals(Arrays.asList("confirm", "cancel"), got);
    }

    @Test
    public void customConfirmReportsWithoutClosing() {
        CustomConfirmDialog d = new CustomConfirmDialog(host, "提示", "内容", "知道了");
        d.setShowTitle(true);
        d.setOnConfirmClickListener(() -> got.add("confirm"));
        shown(d);
        assertEquals("提示", text(d, R.id.tv_title));
        assertEquals("知道了", text(d, R.id.tv_confirm));
        // Unlike YesOrNoDialog, this confirm reports and leaves the dialog open.
        click(d, R.id.tv_confirm);
        assertEquals(Arrays.asList("confirm"), got);
        assertTrue(d.isShowing());
    }

    @Test
    public void tipsShowsItsTitle() {
        TipsDialog d = new TipsDialog(host);
        d.setTitle("已提交");
        assertEquals("已提交", text(shown(d), R.id.dialog_tips_title));
    }

    /**
     * noEdit goes to setEtNameNoEdit: 0 gives the editable et_name and 1 the read-only et_name1,
     * as the two tests below check. onConnectionClick does nothing because neither test clicks it.
     */
    private NameDialog nameDialog(int noEdit) {
        NameDialog d = new NameDialog(host);
        d.setmName("张三");
        d.setEtNameNoEdit(noEdit);
        d.setOnConfirmClickListener(new NameDialog.OnConfirmClickListener() {
            public void onConfirmClick(String name) { got.add(name); }
            public void onCloseClick() { got.add("close"); }
            public void onConnectionClick() { }
        });
        return shown(d);
    }

    @Test
    public void nameDialogGivesTheTypedName() {
        NameDialog d = nameDialog(0);
        assertEquals("张三", text(d, R.id.et_name));
        // The typed name replaces the preset one, and confirm hands over the typed text.
        type(d, R.id.et_name, "李四");
        click(d, R.id.tv_confirm);
        click(d, R.id.iv_close);
        assertEquals(Arrays.asList("李四", "close"), got);
    }

    @Test
    public void nameDialogReadOnlyRefusesEdits() {
        NameDialog d = nameDialog(1);
        // In read-only mode the name sits in a plain TextView that is neither an EditText nor a
        // text editor, and confirm still reports the preset name.
        TextView shownName = (TextView) d.findViewById(R.id.et_name1);
        assertEquals(View.GONE, d.findViewById(R.id.et_name).getVisibility());
        assertEquals(View.VISIBLE, shownName.getVisibility());
        assertEquals("张三", shownName.getText().toString());
        assertFalse(shownName instanceof EditText);
        assertFalse(shownName.onCheckIsTextEditor());
        click(d, R.id.tv_confirm);
        assertEquals(Arrays.asList("张三"), got);
    }

    @Test
    public void nameConnectionGivesNameAndConnection() {
        NameConnectionDialog d = new NameConnectionDialog(host);
        d.setOnConfirmClickListener(new NameConnectionDialog.OnConfirmClickListener() {
            public void onConfirmClick(String name, String connection) { got.add(name + "/" + connection); }
            public void onCloseClick() { got.add("close"); }
            public void onConnectionClick() { got.add("options"); }
        });
        shown(d);
        // The options click comes first; the test then sets the connection itself through
        // setEditConnectionText, and its listener joins name and connection with a slash.
        click(d, R.id.iv_connection_option);
        type(d, R.id.et_name, "王五");
        d.setEditConnectionText("父亲");
        click(d, R.id.tv_confirm);
        click(d, R.id.iv_close);
        assertEquals(Arrays.asList("options", "王五/父亲", "close"), got);
    }

    @Test
    public void nameSubjectGivesTheNameAndTakesTheSubject() {
        CustomNameSubjectDialog d = new CustomNameSubjectDialog(host);
        d.setmName("赵六");
        d.setmSubject("语文");
        d.setOnConfirmClickListener(new CustomNameSubjectDialog.OnConfirmClickListener() {
            public void onSubjectClick() { got.add("subjects"); }
            public void onConfirmClick(String name) { got.add(name); }
            public void onCloseClick() { got.add("close"); }
        });
        shown(d);
        // The preset subject is shown. After the subject click, setEditSubjectText replaces it,
        // while onConfirmClick carries the name only.
        assertEquals("语文", text(d, R.id.et_subject));
        click(d, R.id.iv_subjects_option);
        d.setEditSubjectText("数学");
        assertEquals("数学", d.getEt_subject().getText().toString());
        type(d, R.id.et_name, "赵七");
        click(d, R.id.tv_confirm);
        click(d, R.id.iv_close);
        assertEquals(Arrays.asList("subjects", "赵七", "close"), got);
    }

    @Test
    public void workDialogAsksToCallAndReportsTheRow() {
        WorkDialog d = new WorkDialog(host);
        d.setTitle("王老师");
        d.setContent("13900000001");
        d.setOnclickListener(got::add);
        shown(d);
        // The question is split over three text views, with the setTitle value in the middle one;
        // joined, they must give the whole sentence.
        assertEquals("是否给王老师拨打电话？", text(d, R.id.dialog_work_title1) + text(d, R.id.dialog_work_title)
                + text(d, R.id.dialog_work_title2));
        assertEquals("13900000001", text(d, R.id.dialog_work_on1));
        // The click area of the row, not its text view, is clicked; it reports row 0 and closes
        // the dialog.
        click(d, R.id.dialog_work_on1_click);
        assertEquals(Arrays.asList(0), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void classQuanReportsItsAction() {
        ClassQuanDialog d = new ClassQuanDialog(host);
        d.setOnclickListener(got::add);
        click(shown(d), R.id.dialog_work_on1);
        assertEquals(Arrays.asList(0), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void sourceUpReportsEachChoice() {
        SourceUpDialog d = new SourceUpDialog(host);
        d.setOnclickListener(got::add);
        // The dialog is shown again before each click. t2 reports 1 and t1 reports 0, in click
        // order.
        click(shown(d), R.id.dialog_source_up_t2);
        click(shown(d), R.id.dialog_source_up_t1);
        assertEquals(Arrays.asList(1, 0), got);
    }

    @Test
    public void discussInfoShowsCommentAndReportsOptions() {
        DiscussInfoDialog d = new DiscussInfoDialog(host);
        d.setTitle("评论");
        // setShowComment(true) makes on1 visible. on1 reports 0 and on3 reports 2.
        d.setShowComment(true);
        d.setOnclickListener(got::add);
        shown(d);
        assertEquals("评论", text(d, R.id.dialog_discussinfo_title));
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_discussinfo_on1).getVisibility());
        click(d, R.id.dialog_discussinfo_on1);
        click(shown(d), R.id.dialog_discussinfo_on3);
        assertEquals(Arrays.asList(0, 2), got);
    }

    @Test
    public void classOutShowsItsItemAndReportsIt() {
        ClassOutDialog d = new ClassOutDialog(host);
        d.setTitle("确定退出吗？");
        d.setItem1("退出");
        d.setOnclickListener(got::add);
        shown(d);
        assertEquals("确定退出吗？", text(d, R.id.dialog_classset_title));
        assertEquals("退出", text(d, R.id.dialog_classset_on));
        click(d, R.id.dialog_classset_on);
        assertEquals(Arrays.asList(0), got);
    }

    @Test
    public void shareNeedsAPlatformThenGivesItAndTheTrimmedText() {
        CustomShareDialog d = new CustomShareDialog(host, null);
        d.setOnCheckVersionBtn((pos, content) -> got.add(pos + ":" + content));
        shown(d);
        // Sending before a platform is picked shows a toast, calls no listener and keeps the
        // dialog open.
        click(d, R.id.tv_share_send);
        assertEquals("请选择分享平台", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // The later pick wins: only the QQ check mark is visible. Send then reports position 2 and
        // the text with its outer spaces trimmed.
        click(d, R.id.tv_share_weibo);
        click(d, R.id.tv_share_qq);
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_share_qq_img).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_share_sina_img).getVisibility());
        type(d, R.id.stateEditText, "  快来看  ");
        click(d, R.id.tv_share_send);
        assertEquals(Arrays.asList("2:快来看"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void share1GivesTheCodeOfEachItem() {
        CustomShareDialog1 d = new CustomShareDialog1(host, null);
        d.setOnCheckVersionBtn(got::add);
        // An empty content hides the class item. The circle item reports 4 and closes the dialog.
        d.showWithContent("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, d.findViewById(R.id.tv_share_class).getVisibility());
        click(d, R.id.tv_share_circle);
        assertFalse(d.isShowing());

        CustomShareDialog1 collect = new CustomShareDialog1(host, null);
        collect.setOnCheckVersionBtn(got::add);
        // With these arguments the classquan item is visible and the collect item's label changes;
        // clicking it reports 7. Both dialogs add to got, giving [4, 7].
        collect.showCollect("bottle", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.tv_share_classquan).getVisibility());
        assertEquals("取消收藏", text(collect, R.id.tv_share_sc));
        click(collect, R.id.tv_share_sc);
        assertEquals(Arrays.asList(4, 7), got);
    }

    @Test
    public void updateVersionNeedsALinkThenHandsOverTheVersion() {
        VersionEntity version = new VersionEntity("1.0.2");
        UpdateVersionDialog d = new UpdateVersionDialog(host, version);
        d.setOnCheckVersionBtn(got::add);
        d.showWithContent("", "修复若干问题");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("修复若干问题", text(d, R.id.tv_description));
        // With an empty link the update button shows an error toast and the listener gets nothing.
        click(d, R.id.btn_update);
        assertEquals("版本更新下载链接出错", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        d.dismiss();
        // Shown again with a non-empty link, the button passes on the VersionEntity given to the
        // constructor.
        d.showWithContent("http://app.example/app.apk", "修复若干问题");
        click(d, R.id.btn_update);
        assertEquals(Arrays.asList(version), got);
    }

    @Test
    public void hourMinuteGivesThePickedHourAndMinute() {
        HourMinuteDialog d = new HourMinuteDialog(host);
        d.setOnItemChoose(new HourMinuteDialog.OnItemChoose() {
            public void onClick(int position) { got.add("cancel"); }
            public void onItemChoose(String hours, String minutes) { got.add(hours + ":" + minutes); }
        });
        shown(d);
        // Wheel positions 8 and 30 reach the listener as zero-padded "08" and "30"; the test joins
        // them with a colon.
        TestSupport.drag(wheel(d, R.id.wheelHours), 8);
        TestSupport.drag(wheel(d, R.id.wheelMinutes), 30);
        click(d, R.id.tv_ok);
        assertEquals(Arrays.asList("08:30"), got);
    }

    /** Shows a ClassDateDialog2, drags month, day, hour, minute (then the month again) to these positions, confirms. */
    private Date classDate(int month, int day, int hour, int minute, int... laterMonth) {
        // A one-element array lets the lambda store the picked Date, which a local variable could
        // not do.
        ClassDateDialog2 d = new ClassDateDialog2(host);
        Date[] date = new Date[1];
        d.setOnclickListener((text, picked) -> { got.add(text); date[0] = picked; });
        shown(d);
        // Month is dragged first because the day wheel's range depends on it. laterMonth drags
        // move the month after a day is set, to test how the day adapts.
        TestSupport.drag(wheel(d, R.id.classmanage_wheel2), month);
        TestSupport.drag(wheel(d, R.id.classmanage_wheel3), day);
        TestSupport.drag(wheel(d, R.id.classmanage_wheel4), hour);
        TestSupport.drag(wheel(d, R.id.classmanage_wheel5), minute);
        for (int m : laterMonth) {
            TestSupport.drag(wheel(d, R.id.classmanage_wheel2), m);
        }
        click(d, R.id.classmanage_yes);
        return date[0];
    }

    @Test
    public void classDateGivesTextAndDate() {
        // Positions are zero-based: month 2 and day 14 read as 3月15日, and hour 8, minute 5 as
        // 08:05. java.util.Date's month is zero-based as well, so getMonth gives 2 and getDate
        // gives 15.
        Date date = classDate(2, 14, 8, 5);
        assertEquals(Arrays.asList("3月15日 08:05"), got);
        assertEquals(Arrays.asList(2, 15, 8, 5),
                Arrays.asList(date.getMonth(), date.getDate(), date.getHours(), date.getMinutes()));
    }

    @Test
    public void classDateOffersTheDaysOfEachMonth() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The expected February text depends on whether the current year is a leap year.
        String february = new GregorianCalendar().isLeapYear(year) ? "2月29日 00:00" : "2月28日 00:00";
        for (int month : new int[]{0, 1, 3, 10, 11}) {
            // Day position 40 is past the end of every month, so each drag stops on the last day:
            // 31, 28 or 29, 30, 30, 31.
            classDate(month, 40, 0, 0);
        }
        // After January 31 is picked, the month is moved to April (position 3); the day must drop
        // to 30 in both the text and the Date.
        Date date = classDate(0, 40, 0, 0, 3);
        assertEquals(Arrays.asList("1月31日 00:00", february, "4月30日 00:00", "11月30日 00:00", "12月31日 00:00",
                "4月30日 00:00"), got);
        assertEquals(Arrays.asList(3, 30), Arrays.asList(date.getMonth(), date.getDate()));
    }

    /**
     * The listener adds two entries, the text and then the Date, so got.get(0) is the text and
     * got.get(1) the Date.
     */
    private TimingChooseDialog timing() {
        TimingChooseDialog d = new TimingChooseDialog(host);
        d.setTitle("定时发送");
        d.setCancelText("取消");
        d.setOnItemChoose(new TimingChooseDialog.OnItemChoose() {
            public void onClick(int position) { got.add("cancel"); }
            public void onItemChoose(String date, String hours, String minutes, Date dd) {
                got.add(date + " " + hours + minutes);
                got.add(dd);
            }
        });
        return shown(d);
    }

    @Test
    public void timingGivesDayHourMinuteAndDate() {
        TimingChooseDialog d = timing();
        assertEquals("定时发送", text(d, R.id.tv_title));
        // Day position 2 gives 后天. The expected month and day come from Calendar.add, so the check
        // also holds across a month or year end.
        TestSupport.drag(wheel(d, R.id.wheelDays), 2);
        TestSupport.drag(wheel(d, R.id.wheelHours), 8);
        TestSupport.drag(wheel(d, R.id.wheelMinutes), 30);
        click(d, R.id.tv_ok);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 2);
        Date date = (Date) got.get(1);
        assertEquals("后天 08时30分", got.get(0));
        assertEquals(Arrays.asList(expected.get(Calendar.MONTH), expected.get(Calendar.DATE), 8, 30),
                Arrays.asList(date.getMonth(), date.getDate(), date.getHours(), date.getMinutes()));
    }

    @Test
    public void timingOffersNoPastHourForToday() {
        // now is read before the dialog opens and its seconds are zeroed; subtracting its
        // milliseconds below gives the start of the current minute.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        TimingChooseDialog d = timing();
        WheelPicker days = wheel(d, R.id.wheelDays);
        // Tomorrow is picked first so that hour 0 and minute 0 can be reached, and then the day is
        // moved back to today. The asserts require the pick to be no earlier than now, so the hour
        // and minute wheels must leave out past times.
        TestSupport.drag(days, 1);
        TestSupport.drag(wheel(d, R.id.wheelHours), 0);
        TestSupport.drag(wheel(d, R.id.wheelMinutes), 0);
        TestSupport.drag(days, 0);
        click(d, R.id.tv_ok);
        Date date = (Date) got.get(1);
        assertTrue(((String) got.get(0)).startsWith("今天 "));
        assertFalse(date.before(new Date(now.getTimeInMillis() - now.get(Calendar.MILLISECOND))));
        // The text must carry the same hour and minute as the Date, zero-padded.
        assertEquals(String.format("今天 %02d时%02d分", date.getHours(), date.getMinutes()), got.get(0));
    }
}
