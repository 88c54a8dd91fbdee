/*
 * Common contract the host activity uses to prefill, clear and mark errors on a login form
 * fragment.
 */
package login;

import base.BaseFragment;

public abstract class LoginFormFragment extends BaseFragment {
    public abstract void fillAccount(String account, String stateCode);

    public abstract void clearInput();

    public abstract void setInputInvalid(boolean valid);

    public abstract void setCodeError(boolean valid);
}
