package com.netease.mpay;

import com.netease.mpay.core.LoginChannels;

/**
 * The switch maps of LoginFlowHandler and SetPasswordCallback: each enum constant's case number
 * is its ordinal plus one, so Type runs VERIFY_SMS 1 to ENTER_MOBILE 4, Scene LOGIN 1 and the
 * channels 1 to 8.
 */
final class dv
{

    static final int[] $SwitchMap$com$netease$mpay$f$al$a = cases(LoginChannels.Channel.values());
    static final int[] $SwitchMap$com$netease$mpay$dw$a = cases(LoginParams.Type.values());
    static final int[] $SwitchMap$com$netease$mpay$dw$b = cases(LoginParams.Scene.values());

    private static int[] cases(Enum<?>[] constants)
    {
        int[] map = new int[constants.length];
        for (Enum<?> constant : constants)
        {
            map[constant.ordinal()] = constant.ordinal() + 1;
        }
        return map;
    }
}
