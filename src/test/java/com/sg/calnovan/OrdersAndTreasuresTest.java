/*
 * Checks order history and treasure counts for the demo and Peep servers, through the launched
 * game. Orders are listed either pushed all at once or pulled one at a time.
 */
package com.sg.calnovan;

import org.junit.Test;

import java.util.List;

import standin.unity.UnityClient;

public class OrdersAndTreasuresTest extends GameCase {
    @Test
    public void orderHistoryListsOrdersWithPlaceholderProducts() throws Exception {
        loggedIn(DEMO);
        String id = find(game.play("getProducts null true"), "onProductFound id=(\\w+)");
        // Clearing the product cache after buying two units forces the order list to build a
        // placeholder product from the bare ID, with zero price and coins.
        game.play("buyProduct " + id + " 2 null", "clearProducts");
        assertSays(game.play("getOrderInfoList null"), "job: getting order list -> idle, op success", "onOrderInfoBegin 1",
                "generated x2 id=" + id + " name=" + id + " price=0 coins=0", "onOrderInfoEnd");

        // In pull mode nothing is pushed. Each wantOrderInfo hands out one order, here the only
        // one followed by the end marker, and the next call answers null.
        UnityClient.pull = true;
        game.play("getOrderInfoList null");
        assertSays(game.play("wantOrderInfo"), "onOrderInfoFound order=", "onOrderInfoEnd");
        assertSays(game.play("wantOrderInfo"), "onOrderInfoFound null");
    }

    @Test
    public void treasuresAreListedAndNeverGoBelowZero() throws Exception {
        loggedIn(DEMO);
        assertSays(game.play("getTreasureList null"), "onTreasureListFound [GoldMedal=10, SilverMedal=100]",
                "job: getting treasure list -> idle, op success");
        // GoldMedal starts at 10, and 10 - 25 is clamped to 0 rather than going negative.
        assertSays(game.play("incTreasure GoldMedal -25"), "onTreasureChange GoldMedal 0");
        // A treasure that is not in the list cannot be increased.
        assertSays(game.play("incTreasure Ruby 1"), "job: increasing treasure count -> idle, op failure");
        assertSays(game.play("getTreasureList null"), "onTreasureListFound [GoldMedal=0, SilverMedal=100]");
    }

    @Test
    public void peepListsTreasuresButAnswersNoHistoryOrIncrement() throws Exception {
        loggedIn(PEEP);
        List<String> out = game.play("getTreasureList null", "getOrderInfoList null", "incTreasure GoldMedal 1");
        // Peep answers the treasure list like the demo, but fails both the order list and the
        // increment.
        assertSays(out, "onTreasureListFound [GoldMedal=10, SilverMedal=100]",
                "job: getting order list -> idle, op failure", "job: increasing treasure count -> idle, op failure");
    }
}
