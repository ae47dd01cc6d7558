package os.teatracker;

import com.bytedance.bdinstall.Builder;

/**
 * 用来对InstallOptions的Builder做额外设置
 * 见 {@link BdInstallImpl#setCustomBuilder}
 */
public interface BDinstallOptionsBuilder {

    /**
     * 设置一些InstallOptions.Builder里需要的东西
     */
    void setCustomBuilder(Builder builder);
}
