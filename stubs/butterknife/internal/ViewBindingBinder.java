// Stand-in for ButterKnife 8.x's binder lookup, which the served ButterKnife 7.0.1 jar lacks: 7.0.1's
// ButterKnife.bind finds a binder by the class name `Target$$ViewBinder`, so a small `Target$$ViewBinder` beside
// each 8.x binder (`Target_ViewBinding`) extends this class and hands the binding on to it; ButterKnife.unbind
// then unbinds it.
package butterknife.internal;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewBindingBinder<T> implements ButterKnife.ViewBinder<T> {
    private final Map<T, Unbinder> bindings = new WeakHashMap<>();

    /** Creates the 8.x binding of target over the views under source. */
    protected abstract Unbinder createBinding(T target, View source);

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = source instanceof Activity ? ((Activity) source).getWindow().getDecorView() : (View) source;
        bindings.put(target, createBinding(target, view));
    }

    @Override
    public void unbind(T target) {
        Unbinder unbinder = bindings.remove(target);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
