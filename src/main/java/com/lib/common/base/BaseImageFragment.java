/*
 * Fragment base that inflates getLayoutId, binds ButterKnife views and then calls onViewReady. It
 * can also show a snapshot of one view inside an ImageView. loadImage posts the work to the source
 * view; the capture and resize run inside an Observable composed with ThreadSwitchTransformer. The
 * result sets the ImageView's height and bitmap. The subscription is registered with the host
 * BaseActivity so it is cleared in that activity's onDestroy.
 */
package com.lib.common.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lib.common.rx.ThreadSwitchTransformer;
import com.lib.common.utils.BitmapUtility;
import com.lib.common.utils.ScreenUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseImageFragment extends BaseFragment {

    private Unbinder unbinder;

    private void loadImageInto(final View targetView, final ImageView imageView) {
        // A null view or image view makes the call do nothing.
        if (targetView == null || imageView == null) {
            return;
        }
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // A null capture becomes an error. The error consumer below ignores it, so a
                // failed capture leaves the ImageView unchanged.
                Bitmap bmp = BitmapUtility.captureView(targetView, Bitmap.Config.ARGB_8888);
                if (bmp != null) {
                    int screenHeight = ScreenUtils2.getScreenHeight(targetView.getContext());
                    // Keeps the captured width and forces the height to the screen height. For
                    // example, a 1080x600 capture on a 2340-pixel-tall screen becomes a 1080x2340
                    // bitmap.
                    emitter.onNext(BitmapUtility.copyToSize(bmp, bmp.getWidth(), screenHeight, false));
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable("Create bitmap Failed"));
                }
            }
        })
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (bitmap != null) {
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // The ImageView's height is set to the screen height so it matches the
                            // resized bitmap.
                            params.height = ScreenUtils2.getScreenHeight(imageView.getContext());
                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        // Only a BaseActivity host tracks the subscription; otherwise it is not disposed with the
        // activity.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).addDisposable(disposable);
        }
    }

    protected boolean isViewAlive() {
        // True only while the fragment is attached, added, not being removed, and still has a
        // view.
        return !isRemoving() &&
                getActivity() != null &&
                !isDetached() &&
                isAdded() &&
                getView() != null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        onViewReady(view);
    }

    public void loadImage(final View v, final ImageView imageView) {
        // View.post queues the capture on the view's UI thread. A view that is not yet attached
        // runs it after it is attached.
        v.post(new Runnable() {
            @Override
            public void run() {
                loadImageInto(v, imageView);
            }
        });
    }
}
