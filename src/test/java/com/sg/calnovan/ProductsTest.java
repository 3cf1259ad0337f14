/*
 * Checks how the product list is fetched, cached, sorted, pulled and cleared, and how Peep
 * attaches channel product specs to each product. Output lines are matched by text, and ids pulls
 * the product IDs out of the onProductFound lines.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.unity.UnityClient;

public class ProductsTest extends GameCase {
    private static List<String> ids(List<String> out) {
        List<String> ids = new ArrayList<String>();
        for (String line : out) {
            if (line.startsWith("onProductFound id=")) {
                // "onProductFound id=1 name=..." split on '=' or a space gives ["onProductFound",
                // "id", "1", ...], so index 2 is the ID.
                ids.add(line.split("[= ]")[2]);
            }
        }
        return ids;
    }

    @Test
    public void productsArePushedBeforeLoginSortedOnRequestAndCached() throws Exception {
        game.play("grant", "setStartupParams " + PEEP);
        // Even before login, the list is fetched from the server and all three products are pushed
        // between the begin and end markers.
        List<String> out = game.play("getProducts all false");
        assertSays(out, "Retrieving product list", "job: getting products -> idle, op success", "onProductBegin 3",
                "onProductFound id=1 name=100 Gold price=600 coins=100", "onProductFound id=2", "onProductFound id=3", "onProductEnd");

        out = game.play("getProducts all true");
        // The second request is served from the cache, so nothing is fetched again.
        assertFalse(says(out, "Retrieving product list"));
        assertEquals(List.of("1", "2", "3"), ids(out));

        assertEquals(List.of("1", "3", "2"), ids(game.play("getProducts sorted true")));
    }

    @Test
    public void productsArePulledOneAtATimeAndCleared() throws Exception {
        // Pull mode is switched on before any product request. Each wantProduct then yields one
        // product, and the end marker only follows the last one.
        UnityClient.pull = true;
        game.play("grant", "setStartupParams " + PEEP, "getProducts null false");
        List<String> out = game.play("wantProduct", "wantProduct");
        assertEquals(List.of("1", "2"), ids(out));
        assertFalse(says(out, "onProductEnd"));
        assertSays(game.play("wantProduct"), "onProductFound id=3", "onProductEnd");
        assertSays(game.play("wantProduct"), "onProductFound null");

        // clearProducts empties the cache and pushes an empty list, so a later pull finds nothing.
        assertSays(game.play("clearProducts"), "onProductBegin 0", "onProductEnd");
        assertSays(game.play("wantProduct"), "onProductFound null");
    }

    @Test
    public void peepMatchesChannelSpecsExactlyOrByPrefix() throws Exception {
        loggedIn(PEEP);
        List<UProduct> products = agent.getGameServer().getProductList(null);
        // The first product matches a channel spec exactly and takes its ID and name.
        UProduct exact = products.get(0);
        assertEquals("hw.gold100", exact.getChannelProductID());
        assertEquals("HuaWei 100 Gold", exact.getChannelProductName());
        // The second product matches only by prefix, so it has no single channel ID. Its JSON
        // keeps the HuaWei_v2 entry but not the "SG" one.
        UProduct prefixed = products.get(1);
        assertNull(prefixed.getChannelProductID());
        assertTrue(prefixed.getChannelProductJSON().contains("HuaWei_v2"));
        assertFalse(prefixed.getChannelProductJSON().contains("\"SG\""));
        // The third product matches no spec, so its JSON is an empty array and its coin count is
        // 0.
        UProduct other = products.get(2);
        assertEquals("[]", other.getChannelProductJSON());
        assertEquals(0, other.getCoins());
        assertEquals(1990, other.getPrice());
    }
}
