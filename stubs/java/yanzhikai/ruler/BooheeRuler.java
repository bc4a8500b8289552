// Stand-in for the BooheeRuler widget (yanzhikai.ruler): a plain View.
package yanzhikai.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BooheeRuler extends View {
    public BooheeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
