/*
 * Routes the host activity's lifecycle, key, back, intent, activity-result and permission
 * callbacks to an SGAgent, and answers the agent's SGAgent.SGClient callbacks with empty bodies or
 * a default true that subclasses can override. The agent is built in onCreate between two subclass
 * hooks, onPreInitialization and onPostInitialization. On start-up callbacks the superclass runs
 * before the agent. On pause, stop and destroy the agent runs first. Destroying the activity ends
 * the whole process.
 */
package com.sg.calnovan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

public class SGActivity extends Activity implements SGAgent.SGClient {

    /**
     * Assigned only in onCreate, and every forwarding method dereferences it, so those methods
     * rely on onCreate having run first.
     */
    protected SGAgent agent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The agent sees the result before the framework's default handling runs.
        agent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity does not finish by itself here and
        // back handling rests wholly with the agent.
        agent.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before agent exists, so an override must not use agent.
        onPreInitialization(savedInstanceState);
        agent = new SGAgent();
        // This activity is passed in both argument positions.
        agent.onCreate(this, this);
        onPostInitialization(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        agent.onDestroy();
        super.onDestroy();
        // System.exit(0) kills the process once both teardowns finish, so no other component of
        // the app outlives this activity.
        System.exit(0);
    }

    @Override
    public void onExitCancelled() {
    }

    @Override
    public void onExtMethodNotification(String methodName, int notificationType, String parameter) {
    }

    @Override
    public void onFuncRequest(String funcName, String funcData, String funcExtra) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The agent gets the key first: false falls through to default Activity handling, true
        // marks the key as consumed.
        if (!agent.onKeyDown(keyCode, event))
            return super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public void onLog(String message) {
    }

    @Override
    public void onLog(String prefix, String msg) {
    }

    @Override
    public void onLogValue(String key, int value, String description) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        agent.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOrderInfoBegin(int size) {
        // Default answer is true; a subclass overrides it to return false.
        return true;
    }

    @Override
    public void onOrderInfoEnd() {
    }

    @Override
    public void onOrderInfoFound(UOrder info) {
    }

    @Override
    public void onOrderStateChange(String productID, int buyNum, String orderID, String state, String dlvResult) {
    }

    @Override
    protected void onPause() {
        // Agent pauses before the superclass, the reverse of the order used in onResume.
        agent.onPause();
        super.onPause();
    }

    @Override
    public void onPlayerDetails(String details) {
    }

    public void onPostInitialization(Bundle savedInstanceState) {
    }

    public void onPreInitialization(Bundle savedInstanceState) {
    }

    @Override
    public boolean onProductBegin(int size) {
        return true;
    }

    @Override
    public void onProductEnd() {
    }

    @Override
    public void onProductFound(UProduct info) {
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Superclass first, then the agent, matching the start-up callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        agent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        agent.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        agent.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        agent.onStart();
    }

    @Override
    public void onStateChange(int stateType, int oldState, int newState, int reason, int op, String extra) {
    }

    @Override
    protected void onStop() {
        // Agent stops before the superclass, mirroring onPause.
        agent.onStop();
        super.onStop();
    }

    @Override
    public void onTreasureChange(String treasure, int quantity) {
    }

    @Override
    public void onTreasureListFound(String[] treasures) {
    }

    public void redrawScreen() {
    }
}
