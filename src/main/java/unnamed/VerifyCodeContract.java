package unnamed;

/**
 * Verification code step contract; the view drives the countdown and the code input.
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
    }
}
