/*
 * A view model that turns a reported UserIssue into its message text and posts that text on a
 * SingleLiveData stream for observers to read. Its constructor is empty and marked for injection.
 */
package com.melrario.authenticator.presentation.biometricAuthentication;

import com.melrario.authenticator.app.SingleLiveData;
import com.melrario.authenticator.model.UserIssue;
import com.melrario.authenticator.presentation.base.UserPresenceViewModel;

import javax.inject.Inject;

public class BiometricAuthenticationViewModel extends UserPresenceViewModel
{
    @Inject
    public BiometricAuthenticationViewModel() {
    }

    private final SingleLiveData<String> userMessageStream = new SingleLiveData<>();

    public SingleLiveData<String> getUserMessageStream() {
        return userMessageStream;
    }

    /**
     * Only the issue's message string is forwarded. The issue object is not kept. A null issue
     * throws NullPointerException before anything is posted.
     */
    public void onUserIssue(UserIssue issue){
        setUserMessageValue(issue.getMessage());
    }

    private void setUserMessageValue(String value){
        userMessageStream.postValue(value);
    }
}
