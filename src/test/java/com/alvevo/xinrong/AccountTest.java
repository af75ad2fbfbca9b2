/*
 * Checks the account and payment paths from the Unity calls on MainActivity through the User and
 * Payment singletons, SDKInfoCache and StandInServer. Each test starts a fresh MainActivity with
 * permissions granted and calls what Unity would call. It then reads the results from logged Unity
 * messages, posted analytics bodies, the singletons' stored state, and toasts or log lines.
 */
package com.alvevo.xinrong;

import static com.alvevo.xinrong.AppTestSupport.awaitRequest;
import static com.alvevo.xinrong.AppTestSupport.lastUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.tormerel.jtlyanalyticsV2.plugin.SDKInfoCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void loginLogoutAndSwitchReachUnityAndAnalytics() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        activity.Login();
        JSONObject login = new JSONObject(lastUnity("ON_LOGIN"));
        String uid = login.getString("uid");
        assertEquals(uid, login.getString("userId"));
        assertEquals(login.getString("token"), login.getString("code"));
        assertEquals("player" + uid, login.getString("username"));
        // The sdk_login event is matched with params holding exactly account_id, while the
        // notification event only needs the id somewhere in its body.
        assertNotNull(awaitRequest("\"event_name\":\"sdk_login\"", "\"params\":{\"account_id\":\"" + uid + "\"}"));
        assertNotNull(awaitRequest("\"event_name\":\"sdk_login_notification\"", "\"account_id\":\"" + uid + "\""));
        // After login the id and name are in SDKInfoCache, so later events' public data carries
        // them.
        assertEquals(uid, SDKInfoCache.getInstance().getValueByCache(activity, "account_id"));
        assertEquals("player" + uid, SDKInfoCache.getInstance().getValueByCache(activity, "account_num"));

        // A second Login sends a second ON_LOGIN message; it is not ignored.
        activity.Login("again");
        assertEquals(2, AppTestSupport.unity("ON_LOGIN").size());

        activity.LoginOut();
        // Logout sends the literal text null to Unity, and its analytics event still names the uid
        // that just logged out.
        assertEquals("null", lastUnity("ON_LOGOUT"));
        assertNotNull(awaitRequest("\"event_name\":\"sdk_account_logout\"", "\"account_id\":\"" + uid + "\""));

        User.getInstance().switchAccount(activity);
        JSONObject switched = new JSONObject(lastUnity("ON_CHANGE_USER"));
        // An account switch reports a new uid through ON_CHANGE_USER, not ON_LOGIN.
        assertNotEquals(uid, switched.getString("uid"));
        assertEquals(switched.getString("uid"), switched.getString("userId"));
    }

    @Test
    public void payBuildsTheOrderFromMyParamAndAnswersUnpaid() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        // The fields are split on spaces: the 1st is the role id, the 4th the server id, the 10th
        // a time in milliseconds kept as seconds (1234567000 becomes 1234567), and the 11th the
        // power.
        activity.CreateRole("1001 Bob 5 7 S7 10 2 guild 3 1234567000 300");
        // myParam is split on spaces. 6.5 sets both price and amount, and a|b|c gives a, which is
        // joined with the order id as a|cp42. 60元宝 is split into count 60 and name 元宝.
        activity.Pay("{\"orderId\":\"cp42\",\"productId\":\"gold60\",\"myParam\":\"6.5 a|b|c x 60元宝\"}");
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("cp42", order.getCpOrderID());
        assertEquals("gold60", order.getGoodsID());
        assertEquals(6.5, order.getPrice(), 0.001);
        assertEquals(6.5, order.getAmount(), 0.001);
        assertEquals(60, order.getCount());
        assertEquals("元宝", order.getGoodsName());
        assertEquals("元宝", order.getGoodsDesc());
        assertEquals("a|cp42", order.getExtrasParams());
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("1001", role.getGameRoleID());
        assertEquals("1234567", role.getRoleCreateTime());
        // After the payment call the create flag that CreateRole set reads false.
        assertFalse(User.getInstance().isCreateRole());
        // While Payment is unpaid the outcome is logged under tag lylx as 支付失败. setPaid(true)
        // gives 支付成功 for one call and is reset straight away, so the rest of the test sees unpaid.
        assertTrue(AppTestSupport.logged("lylx", "支付失败"));
        Payment.getInstance().setPaid(true);
        activity.Pay("{\"orderId\":\"cp44\",\"productId\":\"p\",\"myParam\":\"1 a x 1元宝\"}");
        Payment.getInstance().setPaid(false);
        assertTrue(AppTestSupport.logged("lylx", "支付成功"));

        // An unparsable price becomes 0, and a name with no leading digits gives count 1; the
        // order is still built, not rejected.
        activity.Pay("{\"orderId\":\"cp43\",\"productId\":\"p\",\"myParam\":\"bad 1 x 元宝\"}");
        assertEquals(0, Payment.getInstance().getOrderInfo().getPrice(), 0);
        assertEquals(1, Payment.getInstance().getOrderInfo().getCount());
    }

    @Test
    public void payWithTooFewFieldsOrBadJsonSendsNoOrder() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        OrderInfo before = Payment.getInstance().getOrderInfo();
        // Three myParam fields give the 支付参数错误 toast. Broken JSON and a missing myParam fail
        // without a toast check, and the stored order stays equal to the one read before.
        activity.Pay("{\"orderId\":\"cp1\",\"productId\":\"p\",\"myParam\":\"6 a b\"}");
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        activity.Pay("{\"orderId\":\"cp2\"");
        activity.Pay("{\"orderId\":\"cp3\",\"productId\":\"p\"}");
        assertEquals(before, Payment.getInstance().getOrderInfo());
    }

    @Test
    public void roleReportsCarryTheRoleFieldsAndCreateFlagOnlyForCreateRole() throws Exception {
        MainActivity activity = AppTestSupport.startMain(true);
        activity.CreateRole("1001 Bob 5 7 S7 10 2 guild 3 1234567000 300");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        // CreateRole sets the create flag, and UpdatePlayerInfo replaces the role with the flag
        // off.
        assertTrue(User.getInstance().isCreateRole());
        assertEquals("7", role.getServerID());
        assertEquals("Bob", role.getGameRoleName());
        assertEquals("300", role.getGameRolePower());

        activity.UpdatePlayerInfo("1002 Ann 9 8 S8 10 2 guild 3 1234567000 400");
        assertFalse(User.getInstance().isCreateRole());
        assertEquals("Ann", User.getInstance().getGameRoleInfo().getGameRoleName());

        // The renamed role name is still in place after the later UpdateLevel.
        activity.RenewRoleName("Cid");
        // Only trigger_levelup with after_power_value changes rolePower, so the other event and
        // the empty object leave 999.
        activity.getPowerValue("trigger_levelup", "{\"after_power_value\":\"999\"}");
        activity.getPowerValue("other", "{\"after_power_value\":\"1\"}");
        activity.getPowerValue("trigger_levelup", "{}");
        assertEquals("999", activity.rolePower);
        // The two fields set level 12 and power 1500 on the existing role, and the create flag
        // stays off.
        activity.UpdateLevel("12 1500");
        role = User.getInstance().getGameRoleInfo();
        assertFalse(User.getInstance().isCreateRole());
        assertEquals("12", role.getGameUserLevel());
        assertEquals("1500", role.getGameRolePower());
        assertEquals("Cid", role.getGameRoleName());
    }
}
