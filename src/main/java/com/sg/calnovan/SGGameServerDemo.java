/*
 * Implements the game-server interface entirely in memory. init fills maps with eight products and
 * two treasures, and later calls read and change those maps together with maps of orders and keyed
 * log values. An order moves through three string states, each stamped with a time: getOrder
 * creates it as "generated", notifyOrderAccepted moves it to "succeeded", and deliverOrder moves
 * it to "delivered". Every map is created in init, so init must run before any method that touches
 * them. New ids are random eight-character strings, drawn again until one is not already a key in
 * the target map.
 */
package com.sg.calnovan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SGGameServerDemo implements SGGameServerInterface
{
	/**
	 * A named counter stored under a random id; incTreasure and getTreasureList work by name,
	 * never by id.
	 */
	private class Treasure
	{
		String	id;
		String	name;
		int		value;
	}

	/**
	 * Times are epoch milliseconds, and zero means that step has not happened yet.
	 */
	private class OrderInfo
	{
		String	orderID;
		String	productID;
		int		buyNum;
		String	state;
		long	generatedTime;
		long	completedTime;
		long	deliveredTime;
	}

	/**
	 * Holds one accumulated value per key, with the title taken from the call that first stored
	 * it.
	 */
	private class Log
	{
		String	key;
		int		value;
		String	title;
	}

	HashMap<String, UProduct>	products;
	HashMap<String, OrderInfo>	orders;
	HashMap<String, Treasure>	treasures;
	HashMap<String, Log>		logs;

	/**
	 * Makes init run once, so a second call keeps the existing maps and their data.
	 */
	boolean initialized;

	public SGGameServerDemo()
	{
	}

	// 8 characters from '0'-'9' and 'k'-'p'
	private String randomId()
	{
		Random rand = new Random();
		byte[] buf = new byte[8];

		for (int i = 0; i < 8; i++)
		{
			// For example, n = 12 gives 97 + 12 = 109, which is 'm', and n = 3 gives 48 + 3, which
			// is '3'.
			int n = rand.nextInt(16);

			if (n < 10)
				buf[i] = (byte)(48 + n);
			else
				buf[i] = (byte)(97 + n);
		}

		return new String(buf);
	}

	private void addTreasure(String k, int v)
	{
		Treasure tr = new Treasure();

		tr.id = newTreasureId();
		tr.name = k;
		tr.value = v;

		treasures.put(tr.id, tr);
	}

	private void addProduct(String name, int rmb, int coins)
	{
		UProduct prod = new UProduct();

		// Only name, price and coins vary between products; role and server fields stay empty.
		prod.setProductID(newProductId());
		prod.setProductName(name);
		prod.setProductDesc("");
		prod.setRoleID("");
		prod.setRoleName("");
		prod.setRoleLevel(0);
		prod.setServerID("");
		prod.setServerName("");
		prod.setPrice(rmb);
		prod.setCoins(coins);
		prod.setAppID(4);
		prod.setAppName("SGUtil");

		products.put(prod.getProductID(), prod);
	}

	private String newProductId()
	{
		String id;

		// Retries until the id is unused in products; the order and treasure id methods below
		// repeat this loop against their own maps.
		do
		{
			id = randomId();
		}
		while (products.get(id) != null);

		return id;
	}

	private String newOrderId()
	{
		String id;

		do
		{
			id = randomId();
		}
		while (orders.get(id) != null);

		return id;
	}

	private String newTreasureId()
	{
		String id;

		do
		{
			id = randomId();
		}
		while (treasures.get(id) != null);

		return id;
	}

	@Override
	public String deliverOrder(String orderID, String productID, int buyNum)
	{
		String ret;
		OrderInfo oi;

		oi = orders.get(orderID);
		// Only an accepted order can be delivered, so a second delivery of the same order finds
		// "delivered" and returns "BAD".
		if (oi != null && oi.state.equals("succeeded"))
		{
			oi.state = "delivered";
			oi.deliveredTime = System.currentTimeMillis();

			ret = "OK";
		}
		else
		{
			ret = "BAD";
		}

		return ret;
	}

	@Override
	public String getLogValue(String k, int def)
	{
		Log log;

		// The result is "value,title"; a null or missing key with def = 7 yields "7,".
		if (k != null && (log = logs.get(k)) != null)
			return log.value + "," + log.title;
		else
			return def + ",";
	}

	@Override
	public UOrderTicket getOrder(UProduct prod, UPayParams params)
	{
		UOrderTicket t;
		OrderInfo oi;

		t = null;

		// Only purchases of one unit or more of a product created in init get an order; anything
		// else returns a null ticket.
		if (params.getBuyNum() >= 1 && products.get(prod.getProductID()) != null)
		{
			oi = new OrderInfo();
			oi.orderID = newOrderId();
			oi.productID = prod.getProductID();
			oi.buyNum = params.getBuyNum();
			oi.state = "generated";
			oi.generatedTime = System.currentTimeMillis();
			oi.completedTime = 0;
			oi.deliveredTime = 0;
			orders.put(oi.orderID, oi);

			t = new UOrderTicket(oi.orderID, SGUtil.getInstance().getServerParamString(SGUtil.PAR_U8SERVER, "/userver/payment_notify.php"));
		}

		return t;
	}

	@Override
	public List<UOrder> getOrderInfoList(String filter)
	{
		List<UOrder> l;
		UOrder od;

		// Builds a fresh UOrder for each stored order, copying its state, times, product id and
		// count, with a fixed ratio of 1.
		l = new ArrayList<UOrder>(orders.size());

		for (Map.Entry<String, OrderInfo> e : orders.entrySet())
		{
			OrderInfo oi = e.getValue();
			UProduct prod = products.get(oi.productID);

			od = new UOrder();

			UOrderTicket t = new UOrderTicket(null, null);
			UPayParams p = new UPayParams();

			od.setPayParams(p);
			od.setOrderTicket(t);

			od.setState(oi.state);
			od.setGeneratedTime(oi.generatedTime);
			od.setCompletedTime(oi.completedTime);
			od.setDeliveredTime(oi.deliveredTime);

			t.setOrderID(e.getKey());
			t.setExtension("");

			p.setProductID(prod.getProductID());
			p.setBuyNum(oi.buyNum);
			p.setRatio(1);
			p.setVip("");

			l.add(od);
		}

		// Sorts so that the earliest generated order comes first.
		Collections.sort(l, new Comparator<UOrder>() {
			@Override
			public int compare(UOrder lhs, UOrder rhs)
			{
				return (int)(lhs.getGeneratedTime() - rhs.getGeneratedTime());
			}
		});

		return l;
	}

	@Override
	public String getOrderState(String orderID, String productID, int buyNum)
	{
		OrderInfo oi;

		oi = orders.get(orderID);

		return oi != null ? oi.state : null;
	}

	@Override
	public String getPlayerDetails()
	{
		return null;
	}

	@Override
	public List<UProduct> getProductList(String filter)
	{
		List<UProduct> l;

		l = new ArrayList<UProduct>(products.size());

		for (Map.Entry<String, UProduct> e : products.entrySet())
		{
			l.add(e.getValue());
		}

		// Sorts cheapest first and breaks price ties by coin count.
		Collections.sort(l, new Comparator<UProduct>() {
			@Override
			public int compare(UProduct lhs, UProduct rhs)
			{
				int cmp = lhs.getPrice() - rhs.getPrice();
				if (cmp == 0)
					cmp = lhs.getCoins() - rhs.getCoins();
				return cmp;
			}
		});

		return l;
	}

	@Override
	public String[] getTreasureList(String filter)
	{
		String[] l;
		int i;

		// Each entry reads "name=value", for example "GoldMedal=10", and entries are sorted by the
		// text before the '='.
		l = new String[treasures.size()];

		i = 0;

		for (Map.Entry<String, Treasure> e : treasures.entrySet())
		{
			Treasure tr = e.getValue();
			l[i++] = tr.name + "=" + tr.value;
		}

		Arrays.sort(l, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs)
			{
				return lhs.substring(0, lhs.indexOf('=')).compareTo(rhs.substring(0, rhs.indexOf('=')));
			}
		});

		return l;
	}

	@Override
	public int incTreasure(String k, int v)
	{
		int c;

		// Stays -1 when no treasure is named k.
		c = -1;

		for (Map.Entry<String, Treasure> e : treasures.entrySet())
		{
			Treasure tr = e.getValue();

			if (!tr.name.equals(k))
				continue;

			// Clamped at zero: a value of 10 with v = -15 becomes 0, and 0 is returned.
			tr.value += v;
			if (tr.value < 0)
				tr.value = 0;

			c = tr.value;

			break;
		}

		return c;
	}

	@Override
	public void init(SGAgent agent, Map<String, String> map, String initialCookie)
	{
		if (!initialized)
		{
			initialized = true;

			// Stays empty until getOrder adds to it; products and treasures are filled below.
			products = new HashMap<String, UProduct>(8);
			orders = new HashMap<String, OrderInfo>();
			treasures = new HashMap<String, Treasure>(8);
			logs = new HashMap<String, Log>(64);

			addProduct("English 900", 1, 100);
			addProduct("新概念1", 10, 1000);
			addProduct("新概念2", 20, 2000);
			addProduct("新概念3", 30, 3000);
			addProduct("新概念4", 40, 4000);
			addProduct("新概念5", 50, 5000);
			addProduct("新概念6", 60, 6000);
			addProduct("新概念全集", 150, 21000);

			addTreasure("GoldMedal", 10);
			addTreasure("SilverMedal", 100);
		}
	}

	@Override
	public boolean log(char ch, String k, int v, String title, boolean forceCommit)
	{
		boolean added;
		boolean ok;
		Log log;

		ok = true;

		switch (ch)
		{
			// Session and game events are accepted without storing anything.
			case SGGAMESERVER_LOG_ACTION_LOGIN:
				break;
			case SGGAMESERVER_LOG_ACTION_LOGOUT:
				break;
			case SGGAMESERVER_LOG_ACTION_STARTGAME:
				break;
			case SGGAMESERVER_LOG_ACTION_STOPGAME:
				break;
			default:
				// A null key is the only case in which log returns false.
				if (k == null)
				{
					ok = false;
					break;
				}

				added = false;

				// A new Log is stored only if the action matches one of the value cases, so an
				// unrecognised character leaves logs unchanged and still returns true.
				if ((log = logs.get(k)) == null)
				{
					log = new Log();
					log.key = k;
					log.title = title;
					log.value = 0;
				}

				switch (ch)
				{
					case SGGAMESERVER_LOG_ACTION_INCVALUE:
						added = true;
						log.value += v;
						break;
					case SGGAMESERVER_LOG_ACTION_DECVALUE:
						added = true;
						log.value -= v;
						break;
					// A new key starts at 0, so '<' with v = 5 stores 0, while '>' with v = 5
					// stores 5.
					case SGGAMESERVER_LOG_ACTION_MINVALUE:
						added = true;
						log.value = log.value <= v ? log.value : v;
						break;
					case SGGAMESERVER_LOG_ACTION_MAXVALUE:
						added = true;
						log.value = log.value >= v ? log.value : v;
						break;
					case SGGAMESERVER_LOG_ACTION_UPDATEVALUE:
						added = true;
						log.value = v;
						break;
				}

				if (added)
					logs.put(k, log);

				break;
		}

		return ok;
	}

	@Override
	public UAccount login()
	{
		// Every call returns the same fixed account.
		return new UAccount("sg_demo", "sg_demo");
	}

	@Override
	public String logout(UAccount account)
	{
		return "OK";
	}

	@Override
	public void notifyOrderAccepted(String orderID, String productID, int buyNum)
	{
		OrderInfo oi;

		oi = orders.get(orderID);

		// Only a "generated" order is accepted, so repeated calls keep the first completion time.
		if (oi != null && oi.state.equals("generated"))
		{
			oi.state = "succeeded";
			oi.completedTime = System.currentTimeMillis();
		}
	}

	@Override
	public boolean startGame()
	{
		return true;
	}

	@Override
	public boolean stopGame()
	{
		return true;
	}
}
