/*
 * Plain data holder with no logic of its own: pairs of pending flags and values for touch, tilt
 * and key input.
 */
package com.bravalio.iFighter2;

/**
 * Input that waits for the next frame: GameRenderer's input calls set it and onDrawFrame sends it to
 * the engine, both under the renderer's lock.
 */
final class InputHandler
{
	/**
	 * InputTest shows the pointer count reaching the engine ahead of the down event in the same
	 * frame.
	 */
	int buttonCount;
	boolean buttonCountChanged;
	boolean mouseDownPending;
	float mouseDownX, mouseDownY;
	boolean mouse2ndDownPending;
	float mouse2ndDownX, mouse2ndDownY;
	boolean mouseDraggedPending;
	float mouseDraggedX, mouseDraggedY;
	boolean mouseUpPending;
	float mouseUpX, mouseUpY;
	boolean mouse2ndUpPending;
	float mouse2ndUpX, mouse2ndUpY;
	boolean accPending;
	float accX, accY, accZ;
	boolean keyDownPending;
	int keyCode;

	/**
	 * The view argument is ignored.
	 */
	InputHandler(BravaLioJNIView view)
	{
	}
}
