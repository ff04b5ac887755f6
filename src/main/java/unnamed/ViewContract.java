/*
 * Pairs a view contract, which has error, loading, hide-loading and empty-state display calls,
 * with a presenter contract whose only method is release.
 */
package unnamed;

/**
 * view与presenter交互的约定
 */
public interface ViewContract {

    /**
     * View的约定
     */
    interface View2<T extends Presenter> {

        /**
         * 显示错误信息
         */
        void showError(String strError);

        /**
         * 显示加载
         */
        void showLoading();

        void hideLoading();

        void showEmpty();
    }

    /**
     * Presenter的约定
     */
    interface Presenter {

        void release();
    }

}
