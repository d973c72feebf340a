package com.evvira.decoration.activity.yezhu.wode;

/**
 * Description :业主中我的认证<br/>
 */
public class YzMeCertification
{

}
