package com.dorvira.camera_common.camera.focus;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;

import com.dorvira.camera_common.AppGlobals;
import com.dorvira.camera_common.camera.CameraController;
import com.dorvira.camera_common.camera.view.CameraView;
import com.dorvira.camera_common.util.Log2;

/**
 * @Description 터치 자동 초점과 AF/AE 상태에 따른 초점 처리를 담당하는 클래스
 */

public class ActiveFocusManager implements CameraView.TouchListener {
    private static final String TAG = ActiveFocusManager.class.getSimpleName();

    // 초점 영역(측광 영역)의 크기
    private final int FOCUS_AREA_SIZE = 200;
    // 초점 타임아웃
    private final int FOCUS_TIMEOUT_MS = 5000;
    // 측광 가중치 (1000으로 고정)
    private final int METERING_WEIGHT = MeteringRectangle.METERING_WEIGHT_MAX;
    // 핸들러 콜백 토큰
    private final String FOCUS_TOKEN = "ActiveFocusManager.focus";

    private CameraController camera;

    private Point touchPoint;
    // 센서 활성 영역의 크기를 저장하는 변수
    private Rect activeArraySize;
    // 픽셀 어레이의 크기를 저장하는 변수
    private Size pixelArraySize;
    // 프리뷰 크기를 저장하는 변수
    private Size previewSize;
    private Point center;

    /**
     * -1 matches no state value, so the first value received is never taken as a repeat.
     */
    private int afState = -1;
    private int lastAfState = -1;
    private int aeState = -1;
    private int lastAeState = -1;

    private FocusState focusState;
    private FocusListener listener;
    private Handler handler;
    // 포커스 초기화 작업을 저장하는 변수
    private ResetFocusTask resetTask;
    // 포커스 작업 여부 플래그 변수
    private boolean focusing;
    private boolean locked;

    /**
     * attachCamera reads the view's current size. setPreviewSize must give the real size before a
     * touch is handled, because the touch mapping divides by it.
     */
    public ActiveFocusManager(CameraController camera) {
        focusState = FocusState.IDLE;
        this.camera = camera;
        attachCamera(camera);
    }

    // Getter & Setter
    public void setListener(FocusListener listener) {
        this.listener = listener;
    }

    /** 카메라 등록 메서드 */
    public void attachCamera(CameraController camera) {
        // Only right and bottom of the active array are used later, as the sensor width and
        // height.
        activeArraySize = camera.getSettings().getCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        pixelArraySize = camera.getSettings().getCharacteristics().get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        // 프리뷰 크기는 프리뷰 화면 크기를 받아온다
        previewSize = new Size(camera.getCameraView().getWidth(), camera.getCameraView().getHeight());
        center = new Point(previewSize.getWidth() / 2, previewSize.getHeight() / 2);

        // 카메라 컨트롤러로 부터 백그라운드 핸들러 전달받기
        handler = camera.getBackgroundHandler();
    }

    /**
     * 프리뷰 크기를 갱신하고 중앙 좌표를 다시 계산한다
     *
     * @param viewWidth  프리뷰 너비
     * @param viewHeight 프리뷰 높이
     */
    public void setPreviewSize(int viewWidth, int viewHeight) {
        previewSize = new Size(viewWidth, viewHeight);
        center.x = previewSize.getWidth() / 2;
        center.y = previewSize.getHeight() / 2;
    }

    /** 진행 중인 터치 초점을 멈추고 초기화 작업을 취소한다 */
    public void cancelAutoFocus() {
        focusing = false;
        locked = false;
        touchPoint = null;
        focusState = FocusState.IDLE;
        handler.removeCallbacksAndMessages(FOCUS_TOKEN);
    }

    /**
     * A state is handled only when it arrives twice in a row and differs from the last handled
     * one. For example, 3,3 handles 3, then 1,3,3 handles nothing more, because 3 was already
     * handled.
     */
    public void onAfStateChanged(final int newAf) {
        final boolean doTransition;

        // 같은 상태가 두 번 연속 들어온 경우에만 처리한다
        if (lastAfState != newAf) {
            lastAfState = newAf;
            doTransition = false;
        } else {
            lastAfState = newAf;
            doTransition = (afState != newAf);
            if (doTransition) {
                afState = newAf;
            }
        }

        if (doTransition) {
            // The handler reads afState when it runs, not when it is posted, so it acts on the
            // latest confirmed state.
            AppGlobals.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleAfState();
                }
            });
        }
    }

    public void onAeStateChanged(final int newAe) {
        final boolean doTransition;

        // 같은 상태가 두 번 연속 들어온 경우에만 처리한다
        if (lastAeState != newAe) {
            lastAeState = newAe;
            doTransition = false;
        } else {
            lastAeState = newAe;
            doTransition = (aeState != newAe);
            if (doTransition) {
                aeState = newAe;
            }
        }

        if (doTransition) {
            AppGlobals.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleAeState();
                }
            });
        }
    }

    /**
     * 자동 초첨 상태 변수별 동작 처리
     */
    private void handleAfState() {
        if (listener == null) {
            return;
        }

        switch (afState) {
            case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                listener.triggerPrecapture();
                break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                focusState = FocusState.AF_SCANNING;
                listener.focusAt(center.x, center.y);
                touchPoint = null;
                listener.cancelAutoFocus();
                break;
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
            case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                // The DONE guard makes onFocusComplete fire once until focusState changes again.
                if (focusState != FocusState.DONE) {
                    focusState = FocusState.DONE;
                    listener.onFocusComplete();
                    focusing = false;
                    locked = false;
                }
                break;
            case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                // During AE_PRECAPTURE this state is skipped, leaving touchPoint for handleAeState
                // to use.
                if (focusState == FocusState.AE_PRECAPTURE) {
                    return;
                }
                focusState = FocusState.AF_SCANNING;
                if (touchPoint == null) {
                    listener.focusAt(center.x, center.y);
                } else {
                    listener.focusAt(touchPoint.x, touchPoint.y);
                }
                // A touch point is used once and then cleared, so later scans fall back to the
                // preview center.
                touchPoint = null;
                listener.cancelAutoFocus();
                break;
            case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
            case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                if (focusState != FocusState.DONE) {
                    focusState = FocusState.DONE;
                    listener.unlockFocus();
                    focusing = false;
                    locked = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 자동 노출 상태 변수별 동작 처리
     */
    private void handleAeState() {
        if (listener == null) {
            return;
        }

        switch (aeState) {
            case CaptureResult.CONTROL_AE_STATE_CONVERGED:
                // Along with the DONE cases in handleAfState, this is where locked is cleared so
                // touches are accepted again.
                locked = false;
                break;
            case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
                // This mirrors the AE_PRECAPTURE check in handleAfState, so AF and AE handling do
                // not both drive the same focus pass.
                if (focusState == FocusState.AF_SCANNING) {
                    return;
                }
                focusState = FocusState.AE_PRECAPTURE;

                if (touchPoint == null) {
                    listener.focusAt(center.x, center.y);
                } else {
                    listener.focusAt(touchPoint.x, touchPoint.y);
                }
                touchPoint = null;
                listener.cancelAutoFocus();
                listener.onFocusComplete();
                break;
            default:
                break;
        }
    }

    /**
     * listener must be set before this is called. Unlike the state handlers, it does not check for
     * null.
     */
    public void requestPrecapture() {
        listener.triggerPrecapture();
    }

    /*****************************************************************************
     **************************** Touch Event Methods ****************************
     ****************************************************************************/

    @Override
    public boolean onTouch(MotionEvent event, Point screenSize) {
        // Touches are always consumed with true. An ignored touch just starts no request.
        if (focusing && camera.getSettings().getLensFacing() == CameraCharacteristics.LENS_FACING_BACK) {
            return true;
        }

        // locked가 true인 경우 이미 리퀘스트가 실행중인 경우
        if (locked) {
            return true;
        }

        //초점 처리
        if (touchPoint == null) {
            touchPoint = new Point();
        }

        // touchPoint is kept so that the next handled AF or AE state refocuses at the touch.
        touchPoint.x = (int) event.getX();
        touchPoint.y = (int) event.getY();
        Rect region = computeMeteringRect(touchPoint.x, touchPoint.y);
        // The request runs on the camera's background handler, not on the touch thread.
        postFocusRequest(new MeteringRectangle(region, METERING_WEIGHT));

        Log2.debug(TAG, "onTouched: ");
        focusing = true;
        // locked blocks further touches until a state handler or the reset task clears it.
        locked = true;
        scheduleFocusReset();
        return true;
    }

    /*****************************************************************************
     **************************** Private Methods ********************************
     ****************************************************************************/

    /** 터치 된 좌표의 측광 사각형 계산 */
    private Rect computeMeteringRect(int x, int y) {
        // The preview axes are swapped onto the sensor. For example, with preview 1080x1920, a
        // sensor of 4000x3000 and a touch at (540, 960): left = 960*4000/1920 - 100 = 1900 and top
        // = 3000 - 540*3000/1080 - 100 = 1400.
        int width = activeArraySize.right;
        int height = activeArraySize.bottom;

        // 프리뷰 좌표를 센서 활성 영역 좌표로 변환한다 (x, y 축이 서로 바뀐다)
        int left = clamp(y * width / previewSize.getHeight() - 100, 0, width);
        int top = clamp(height - x * height / previewSize.getWidth() - 100, 0, height);
        // 100 크기의 측광 사각형
        return new Rect(left, top, left + 100, top + 100);
    }

    /** 사이즈 초과 처리 */
    private int clamp(int x, int min, int max) {
        // Both bounds are inclusive.
        if (x < min) return min;
        if (x > max) return max;
        return x;
    }

    /** 프리뷰 중앙의 측광 사각형 생성 */
    private MeteringRectangle createCenterMeteringRect() {
        Rect region = computeMeteringRect(center.x, center.y);
        return new MeteringRectangle(region, METERING_WEIGHT);
    }

    /** 카메라에 포커스 작업 요청 */
    private void postFocusRequest(final MeteringRectangle rectangle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                camera.triggerFocus(rectangle);
            }
        });
    }

    /**
     * 포커스 초기화 작업을 새로 만든다
     * - [이미 작업이 있는 경우] 핸들러 토큰으로 등록된 콜백을 제거한 뒤 다시 만든다.
     * The task runs FOCUS_TIMEOUT_MS after the touch, resets focus to the center and accepts
     * touches again.
     **/
    private void scheduleFocusReset() {
        // Before the task is replaced, handler callbacks tagged with FOCUS_TOKEN are removed, so
        // at most one reset task is held.
        if (resetTask == null) {
            resetTask = new ResetFocusTask();
        } else {
            handler.removeCallbacksAndMessages(FOCUS_TOKEN);
            resetTask = new ResetFocusTask();
        }
        handler.postAtTime(resetTask, FOCUS_TOKEN, SystemClock.uptimeMillis() + FOCUS_TIMEOUT_MS);
    }

    /*****************************************************************************
     *************************** Initialization Task *****************************
     ****************************************************************************/
    private class ResetFocusTask implements Runnable {
        @Override
        public void run() {
            // The reset rectangle is computed from the current center, so it follows later preview
            // size changes.
            camera.resetFocus(createCenterMeteringRect());
            focusing = false;
            locked = false;
        }
    }

    private enum FocusState {
        AF_SCANNING, AE_PRECAPTURE, DONE, IDLE
    }
}
