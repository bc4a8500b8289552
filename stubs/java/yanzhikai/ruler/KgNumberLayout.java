// Stand-in for the KgNumberLayout widget (yanzhikai.ruler): a plain View.
package yanzhikai.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class KgNumberLayout extends View {
    public KgNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
