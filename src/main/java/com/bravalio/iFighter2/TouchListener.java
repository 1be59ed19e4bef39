package com.bravalio.iFighter2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks one primary pointer by its id in activity.touchPointerId. Every other pointer is sent to
 * the otherTouch* calls.
 */
final class TouchListener implements View.OnTouchListener {
	
	private iFighter2 activity;

	TouchListener(iFighter2 activity) {
		this.activity = activity;
	}
	

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int actionMasked = action & MotionEvent.ACTION_MASK;
	
		if (actionMasked == MotionEvent.ACTION_DOWN
				|| actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
			// The high byte of the action is the pointer index. For example, action 0x0105 masks
			// to POINTER_DOWN (5) with index 1.
			int index = (action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			// The first finger down becomes primary with a count of 1. Any later finger sets the
			// count to 2.
			if (activity.touchPointerId == -1) {
				activity.touchPointerId = event.getPointerId(index);
				activity.gameView.renderer.setTouchCount(1);
				activity.gameView.renderer.touchDown(event.getX(index), event.getY(index));
			}else {
				activity.gameView.renderer.setTouchCount(2);
				activity.gameView.renderer.otherTouchDown(event.getX(index), event.getY(index));
			}
		}else if (actionMasked == MotionEvent.ACTION_MOVE) {	
			// MOVE actions carry no index bits, so the primary pointer is looked up by its id.
			int index = event.findPointerIndex(activity.touchPointerId);
			if (index != -1) {
				activity.gameView.renderer.touchMove(event.getX(index), event.getY(index));
			}
		}else if (actionMasked == MotionEvent.ACTION_UP
				|| actionMasked == MotionEvent.ACTION_POINTER_UP) {
			int index = (action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			if (activity.touchPointerId == event.getPointerId(index)) {
				activity.touchPointerId = -1;			
				activity.gameView.renderer.touchUp(event.getX(index), event.getY(index));
			}else {
				activity.gameView.renderer.otherTouchUp(event.getX(index), event.getY(index));
			}				
								
		}else if (actionMasked == MotionEvent.ACTION_CANCEL) {
			// CANCEL carries no index bits and ends the whole gesture, the primary pointer included.
			int index = event.findPointerIndex(activity.touchPointerId);
			if (index != -1) {
				activity.touchPointerId = -1;
				activity.gameView.renderer.touchUp(event.getX(index), event.getY(index));
			}else {
				activity.gameView.renderer.otherTouchUp(event.getX(0), event.getY(0));
			}
		}	
		
		// Always consumes the event, so the view receives the rest of each gesture.
		return true;
	}	
}
