/*
 * Sample class whose two fields carry BindView ids 12 and 34.
 */
import com.fenmelix.BindView;

public class Foo {

    @BindView(12)
    String title;

    @BindView(34)
    Object body;
}
