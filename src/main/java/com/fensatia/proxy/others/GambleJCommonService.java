package com.fensatia.proxy.others;

import cn.jpush.android.service.JCommonService;

// 极光公共服务

public class GambleJCommonService extends JCommonService {
}
