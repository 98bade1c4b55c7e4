package wtf.plan;

/**
 * My secrets, behind the password of MineActivity: the notes screen over the "secret" key.
 */
public class MySecretActivity extends MyNotesActivity {

    @Override
    protected String getKey() {
        return "secret";
    }

    @Override
    protected String getTitleText() {
        return "我的小秘密";
    }
}
