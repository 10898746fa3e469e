/*
 * Tests YSDKAppApi's static shop lookups keyed by goods id. getGoodsInfo gives six space-separated
 * fields, getGoodsIconRes gives a mipmap resource id whose drawable must load, and execute must
 * throw for the arguments shown.
 */
package com.tencent.tmgp.xncp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop calls, as the game's script makes them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    @Test
    public void goodsInfoGivesSixFields() {
        // A known id gives a first field of "1" and its own id as the second field; the unknown
        // 999 gives "-1" followed by five zeros.
        assertEquals("1 2 6万豆 6万豆 60 1", YSDKAppApi.getGoodsInfo(2));
        assertEquals("1 10042 400次记牌器 400次记牌器 180 1", YSDKAppApi.getGoodsInfo(10042));
        assertEquals("1 10085 畅玩卡90天 畅玩卡90天 3280 1", YSDKAppApi.getGoodsInfo(10085));
        assertEquals("-1 0 0 0 0 0", YSDKAppApi.getGoodsInfo(999));
    }

    @Test
    public void goodsIconIsTheGoodsMipmap() {
        // Different ids can share one icon: both 83 and 10081 map to cwk.
        int[][] icons = {{1, R.mipmap.dou}, {10041, R.mipmap.jpq}, {201, R.mipmap.week},
                {702, R.mipmap.month}, {10012, R.mipmap.diamond}, {83, R.mipmap.cwk},
                {10081, R.mipmap.cwk}};
        for (int[] icon : icons) {
            int res = YSDKAppApi.getGoodsIconRes(icon[0]);
            assertEquals(icon[1], res);
            // Checks that each id is a real resource that loads, not just the expected number.
            assertNotNull(RuntimeEnvironment.getApplication().getDrawable(res));
        }
        // An unknown id gives 0 rather than a resource id; the cast makes the comparison numeric.
        assertEquals(0, (int) YSDKAppApi.getGoodsIconRes(999));
    }

    @Test(expected = IllegalArgumentException.class)
    public void executeRejectsEveryMethod() {
        // Only method 1 with 0 and an empty string is exercised; the test fails if execute returns
        // normally.
        YSDKAppApi.execute(1, 0, "");
    }
}
