/*
 * Shows a draggable view in its own window through WindowManager, as a non-focusable application
 * window anchored at the top-left corner, so x and y are pixel offsets from that corner. setView
 * must be called before show, because show adds mView to the window and the touch handling is
 * installed there. Dragging moves the window by a third of the finger's travel. A press that ends
 * within 20 px of where the window started is reported as a click. show and hide use isShow so the
 * view is added or removed at most once per cycle.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.welsalor.base.Config;

public class FloatView { 
    
    /**
     * Used only to look up the window service.
     */
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    
    /**
     * Guards show and hide so the same view is never added twice or removed when absent.
     */
    private boolean isShow = false;
    private View mView; 

    public interface OnClickListener {
    	void onClick(View view);
    }
    
    private OnClickListener mListener;
    public void setOnClickListener(OnClickListener listener) {
    	this.mListener = listener;
    }
    
    public FloatView(Context context) { 
        this.mContext = context;
        mWindowManager = (WindowManager) mContext 
                .getSystemService(Context.WINDOW_SERVICE); 
        
        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; 
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; 
        mParams.gravity = Gravity.LEFT | Gravity.TOP; 
        mParams.format = PixelFormat.RGBA_8888;

        // The default start is horizontally at mid-screen and 200 px above the bottom, using sizes
        // from Config.
        mParams.x = Config.me().getWindowWidth() / 2; 
        mParams.y = Config.me().getWindowHeight() - 200;
        
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT; 
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    } 
    
    public FloatView setView(View v) {
    	this.mView = v;
    	mView.setOnTouchListener(new View.OnTouchListener() { 
    		// Touch state lives in the listener, so it is reset for each view passed to setView.
    		float downX = 0.0f;
    		float downY = 0.0f;
            // Window position captured at press time, compared on release to tell a click from a
            // drag.
            int oddOffsetX = 0;
            int oddOffsetY = 0;


            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) { 
                    case MotionEvent.ACTION_MOVE: 
                            float moveX = event.getX();
                            float moveY = event.getY();
                            // 更新悬浮窗控件布局 
                            mParams.x += ((moveX - downX) / 3);
                            mParams.y +=  ((moveY - downY) / 3);

                            // The layout is only updated for a view that is set; a move before
                            // show would still change the params.
                            if (mView != null) {
                            	mWindowManager.updateViewLayout(mView, mParams);
                            }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // 刚按下的位置 
                        oddOffsetX = mParams.x;
                        oddOffsetY = mParams.y;
                        break;
                    case MotionEvent.ACTION_UP: 
                        // barely moved since the press: treat as a click
                        int offsetX = mParams.x;
                        int offsetY = mParams.y;
                        // Compares window positions, not finger positions, so a drag that returns
                        // near its start still counts as a click.
                        if ((Math.abs(offsetX - oddOffsetX) <= 20)
                                && (Math.abs(offsetY - oddOffsetY) <= 20)) {
                        	if (mListener != null) {
                        		mListener.onClick(mView);
                        	}
                        }
                        break;
                    default:
                        break;
                } 
                // Consuming every event keeps the view's own click handling from running, so
                // clicks reach only this class's listener.
                return true;
            } 
        }); 
    	return this;
    }
    
    /**
     * Changes only the stored params; a shown window moves there only when show runs again or the
     * next drag updates the layout.
     */
    public FloatView setPosition(int x, int y) {
    	mParams.x = x;
    	mParams.y = y;
    	return this;
    }

    /** 
     * 显示弹出框 
     */ 
    public void show() { 
    	if (isShow) {
    		return;
    	}
        mWindowManager.addView(mView, mParams); 
        isShow = true;
    } 
    
    /**
     * Current window offset, including any drag.
     */
    public int getX() {
    	return mParams.x;
    }
    
    public int getY() {
    	return mParams.y;
    }

    /** 
     * 隐藏弹出框 
     */ 
    public void hide() 
    { 
        //移除悬浮窗口 
    	if (mWindowManager != null && isShow) {
			// Window manager is set in the constructor; the isShow check stops removeView on a
			// view that was never added.
			mWindowManager.removeView(mView); 
			isShow = false;
    	}
    } 
}
