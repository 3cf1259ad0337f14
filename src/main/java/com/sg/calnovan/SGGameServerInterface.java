/*
 * Declares the operations a game-server backend offers: login and session control, product and
 * order lookup, a three-step order flow, named treasure counters, and keyed values changed through
 * action characters.
 */
package com.sg.calnovan;

import java.util.List;
import java.util.Map;

public interface SGGameServerInterface
{
	abstract String deliverOrder(String orderID, String productID, int buyNum);

	abstract String getLogValue(String k, int def);

	abstract UOrderTicket getOrder(UProduct prod, UPayParams params);

	abstract List<UOrder> getOrderInfoList(String filter);

	abstract String getOrderState(String orderID, String productID, int buyNum);

	abstract String getPlayerDetails();

	abstract List<UProduct> getProductList(String filter);

	abstract String[] getTreasureList(String filter);

	abstract int incTreasure(String k, int v);

	abstract void init(SGAgent agent, Map<String, String> map, String initialCookie);

	abstract boolean log(char ch, String k, int v, String title, boolean forceCommit);

	abstract UAccount login();

	abstract String logout(UAccount account);

	abstract void notifyOrderAccepted(String orderID, String productID, int buyNum);

	abstract boolean startGame();

	abstract boolean stopGame();

	/**
	 * These are the action characters for the first argument of log(); the value actions change a
	 * number stored per key, while LOGIN, LOGOUT, STARTGAME and STOPGAME mark session events.
	 */
	public static final char SGGAMESERVER_LOG_ACTION_INCVALUE = '+';
	public static final char SGGAMESERVER_LOG_ACTION_DECVALUE = '-';
	public static final char SGGAMESERVER_LOG_ACTION_MINVALUE = '<';
	public static final char SGGAMESERVER_LOG_ACTION_MAXVALUE = '>';
	public static final char SGGAMESERVER_LOG_ACTION_UPDATEVALUE = '=';
	/**
	 * Shares '=' with UPDATEVALUE, so a switch on the character cannot tell the two apart, and the
	 * demo's log() treats both as an overwrite.
	 */
	public static final char SGGAMESERVER_LOG_ACTION_LOG = '=';
	public static final char SGGAMESERVER_LOG_ACTION_LOGIN = 'I';
	public static final char SGGAMESERVER_LOG_ACTION_LOGOUT = 'O';
	public static final char SGGAMESERVER_LOG_ACTION_STARTGAME = 'B';
	public static final char SGGAMESERVER_LOG_ACTION_STOPGAME = 'E';
}
