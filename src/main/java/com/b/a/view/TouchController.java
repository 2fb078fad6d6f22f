/*
 * Routes touch input to the Page that owns the touched actor, falling back to a root page. onDown
 * picks the actor under the touch, switches the current page and activates its actor. Later
 * gesture callbacks go to that page unless disable was called after the last down. Page changes
 * made mid-touch are queued and applied in onUp. Re-enabling input mid-touch waits until the
 * pointer lifts. The last down and pending up events are kept as obtained copies and recycled when
 * replaced.
 */
package com.b.a.view;

import android.view.MotionEvent;

import com.b.a.Engine;
import com.b.a.d.actor.Actor;
import com.b.a.d.actor.Group;
import com.app.engine.scene.page.Page;
import com.b.a.util.EventCoords;

public class TouchController extends InputTarget {
	Engine	 host;
    private Page  pressedPage;
	private Page  rootPage;
	private Page  currentPage;
    private Page  queuedPage;
	
	private MotionEvent pendingEvent;
	private MotionEvent lastEvent;
	
	private boolean   disabled		= false;
	private boolean   pendingDown  	= false;
	/**
	 * Static and shared by all instances: set true in onDown and false in onUp.
	 */
	private static boolean globallyDisabled = false;
	
	GestureHandler         gestures;
	boolean                inputEnabled = true;
	boolean                pendingEnable = false;
    boolean                touching      = false;
	
	public TouchController(Engine engine) {
		host = engine;
		Page view = new Page(new Group(engine));
		rootPage = view;
		currentPage = view;
		
		gestures = new GestureHandler(engine, engine.getContext(), this);
		
		TouchListener listener = new TouchListener(this);
		host.getSurfaceView().setOnTouchListener(listener);
	}
	
	public static boolean isGloballyDisabled() {
		return globallyDisabled;
	}
	
	public static void setGloballyDisabled(boolean disabled) {
		globallyDisabled = disabled;
	}
	
	/**
	 * Return the last down event remembered by the touch controller.
	 */
	public MotionEvent getLastEvent() {
		return lastEvent;
	}
	
	public MotionEvent getPendingEvent() {
		return pendingEvent;
	}
	
	public void requestDownReplay() {
		pendingDown = true;
	}
	
	/**
	 * Disabling takes effect at once. Enabling during a touch only sets pendingEnable, which
	 * TouchListener applies on the next ACTION_UP.
	 */
	public void setInputEnabled(boolean enable) {
		if(!enable) {
			inputEnabled = false;
		}
		else if(touching) {
			pendingEnable = true;
		}
		else {
			inputEnabled = true;
		}
	}
	
	public boolean isTouching() {
		return touching;
	}
	
	/**
	 * Set the active page.
	 */
	public void setPage(Page page) {
		setPage(page, false);
	}
	
	public void setPage(Page page, boolean force) {
		// During a touch the change is deferred to onUp, with null queued as rootPage. force
		// bypasses the deferral.
		if(this.touching && !force) { queuedPage = page == null ? rootPage : page; }
		else if(page == null) {
			pressedPage = rootPage;
			if(currentPage.actor != null) {
				currentPage.actor.deactivate();
			}
			currentPage = rootPage;
		}
		else if(this.currentPage != page) {
			pressedPage = page;
			// The old actor is deactivated only when it differs from the new page's actor;
			// activate runs on the new actor either way.
			if(currentPage.actor != page.actor) {
				currentPage.actor.deactivate();
			}
			this.currentPage = page;
			currentPage.actor.activate();
		}
	}
	
	public void disable() {
		disabled = true;
	}
	
	public Actor getPressedItem() {
		return pressedPage == null ? null : pressedPage.actor;
	}
	
	public void resetToRoot() {
		pressedPage = rootPage;
		if(currentPage.actor != null) {
			currentPage.actor.deactivate();
		}
		this.currentPage = rootPage;
	}
	
	final void dispatchMove(MotionEvent e) {
		if(!disabled) {
		    // After requestDownReplay, the next move becomes the reference event, so onMove
		    // measures from that point rather than from the original down.
		    if(pendingDown) {
		   	    pendingDown = false;
		   	    rememberEvent(e);
		    }
		    currentPage.onMove(lastEvent, e);
		}
	}
		final void dispatchDown(MotionEvent e) {
		if(!disabled) {
			currentPage.onPointerDown(e);
		}
	}
	
		final void dispatchUp(MotionEvent e) {
		if(!disabled) {
			currentPage.onPointerUp(e);
		}
	}
	
	private void rememberEvent(MotionEvent e) {
		// Copied with obtain because the framework reuses the event it passes in; the old copy is
		// recycled back to the pool.
		if(lastEvent != null) { lastEvent.recycle(); }
		lastEvent = MotionEvent.obtain(e);
	}
	
	private void storePendingEvent(MotionEvent e) {
		if(pendingEvent != null) { pendingEvent.recycle(); }
		pendingEvent = MotionEvent.obtain(e);
	}
	
	public Page getCurrentPage() {
		return currentPage;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Each new down clears disabled, so disable lasts only until the next gesture starts.
		disabled = false;
		setGloballyDisabled(true);
		touching = true;
		rememberEvent(e);
		float[] coords = EventCoords.fromEvent(lastEvent);
		Actor item = host.getRootGroup().pickItemAt(coords[0], coords[1]);
		if(item != null) {
			pressedPage = item.getPage();
			if(currentPage.actor != item.getPage().actor) {
				currentPage.actor.deactivate();
			}
			currentPage = item.getPage();
			// The page receives onDown before its actor is activated.
			currentPage.onDown(lastEvent);
			currentPage.actor.activate();
		}
		else {
			resetToRoot();
			currentPage.onDown(lastEvent);
		}
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		if(!disabled) {
			currentPage.onLongPress(e);
		}
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(!disabled) {
			currentPage.onSingleTapUp(e);
		}
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if(!disabled) {
			currentPage.onDoubleTap(e);
		}
		return true;
	}
	
	@Override
	public boolean onUp(MotionEvent e) {
		storePendingEvent(e);
		TouchController.setGloballyDisabled(false);
		// Cancel is kept apart from up so the page can drop the gesture rather than complete it.
		if(e.getActionMasked() == MotionEvent.ACTION_CANCEL) { currentPage.onCancel(e); }
		else { currentPage.onUp(e); }
        // touching must be false before setPage below, or the queued page would simply be queued
        // again.
        touching = false;
        if(queuedPage != null) {
        	// Release any gestures being tracked before switching to the queued page.
        	gestures.reset();
        	setPage(queuedPage);
        	queuedPage = null;
        }
		return true;
	}
	
	@Override
	public void onLongPressUp(MotionEvent e) {
		if(!disabled) {
			currentPage.onLongPressUp(e);
		}
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(!disabled) {
			currentPage.onSingleTapConfirmed(e);
		}
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		if(!disabled) {
			currentPage.onFling(e1, e2, dx, dy);
		}
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		if(!disabled) {
			currentPage.onScroll(e1, e2, dx, dy);
		}
		return true;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if(!disabled) {
			currentPage.onDoubleTapEvent(e);
		}
		return true;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		if(!disabled) {
			currentPage.onShowPress(e);
		}
	}
}
