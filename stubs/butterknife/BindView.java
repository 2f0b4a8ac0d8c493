// Stand-in for ButterKnife 8.x's @BindView, which the served ButterKnife 7.0.1 jar lacks. The binding itself is
// done by the `*_ViewBinding` classes in the tree, so the annotation only marks the field.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
