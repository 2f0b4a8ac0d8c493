// Stand-in for ButterKnife 8.x's Unbinder, which the served ButterKnife 7.0.1 jar lacks: the 8.x binders
// (`*_ViewBinding`) implement it and screens keep one to clear their bindings.
package butterknife;

public interface Unbinder {
    void unbind();
}
