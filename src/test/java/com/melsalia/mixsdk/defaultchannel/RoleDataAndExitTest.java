/*
 * Robolectric tests of the default channel's role data reporting, exit dialogs, and support
 * queries. Each role submission is shown in a debug dialog and answered with code 14. Only the
 * role data seen here reaches the qa role URL, with fields mapped to the server's names. Exit goes
 * through two dialogs. The support queries answer true and each one logs an event.
 */
package com.melsalia.mixsdk.defaultchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.melsalia.mixsdk.JoyUnityContext;
import com.melsalia.mixsdk.model.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class RoleDataAndExitTest extends DefaultChannelTestBase {

    /**
     * Only dataType varies; the other role fields are the same for every call.
     */
    private static String role(int dataType) {
        return "{\"dataType\":" + dataType + ",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"12\",\"serverID\":3,"
                + "\"serverName\":\"S3\",\"moneyNum\":50,\"createTime\":\"1700000000\",\"partyid\":7,\"partyname\":\"guild\",\"power\":900}";
    }

    @Test
    public void loginRoleDataIsReportedSignedToTheDebugRoleUrl() throws Exception {
        JoyUnityContext game = loggedInGame();

        game.submitExtraData(role(3));
        idle();
        // The debug dialog lists the submitted fields, dataType among them.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("dataType=3"));
        game.submitExtraData(role(2));
        idle();

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("roleName=hero"));
        // Two submissions give two code-14 results, but only one role report, still one after the
        // extra sleep.
        waitFor("role report", () -> servers.roleReports.size() == 1);
        Map<String, String> report = servers.roleReports.get(0);
        assertEquals("hero", report.get("roleName"));
        // partyid is reported as guildID, and channelUserID is the SDK uid from UserData.
        assertEquals("7", report.get("guildID"));
        assertEquals(UserData.getInstance().getSdkUid(), report.get("channelUserID"));
        assertTrue(servers.requests.contains("sdk.qa.gameportal.example /api/role"));
        assertEquals(2, unity(JoyUnityContext.CALLBACK_NOR_RESULT).stream().filter(r -> r.startsWith("{\"code\":14,")).count());
        Thread.sleep(200);
        assertEquals(1, servers.roleReports.size());
    }

    @Test
    public void exitAsksTwiceAndFinishesTheGameOnlyWhenConfirmed() throws Exception {
        JoyUnityContext game = startGame();

        game.exit();
        idle();
        // The first confirmation opens a second dialog asking again.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("确定退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neutral on the second dialog leaves the game running; only two positives finish it.
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(game.isFinishing());

        game.exit();
        idle();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void accountCenterAndSupportQueriesAnswerFromThePlugin() throws Exception {
        JoyUnityContext game = startGame();

        game.showAccountCenter();
        idle();
        // The account center shows a single toast here.
        assertEquals(1, ShadowToast.shownToastCount());
        game.setFloatStatus(1);
        assertTrue(game.isSupportAccountCenter());
        assertTrue(game.isSupportExit());
        assertTrue(game.isSupportLogout());
        assertTrue(game.isSupportSwitchLogin());

        String events = ShadowLog.getLogsForTag("EventReporter").toString();
        // Each support query logs an event named isSupportMethod_ plus the method.
        for (String method : new String[] {"showAccountCenter", "exit", "logout", "switchLogin"}) {
            assertTrue(method, events.contains("action=isSupportMethod_" + method));
        }
    }
}
