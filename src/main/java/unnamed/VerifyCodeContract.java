package unnamed;

/**
 * The intercom call screen's contract (VideoIntercomPresenter, VideoIntercomActivity): unlock
 * (showNextStep done, showCountdown failed), answer (resetCountdown starts the talk, showErrorCode,
 * showStepSuccess failed), hang up (hideCodeInput stops the talk).
 */
public interface VerifyCodeContract {

    interface Presenter extends ViewContract.Presenter {

    }

    interface View2 extends ViewContract.View2 {

        void showStepSuccess();

        void showNextStep();

        void showCountdown();

        void resetCountdown();

        void showErrorCode(int errorCode);

        void hideCodeInput();

        void showWaitingDialog();

        void dismissWaitingDialog();

        void finishCall();
    }
}
