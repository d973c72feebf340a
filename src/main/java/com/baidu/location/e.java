/*
 * Constants for the com.baidu.location package: integer codes whose meaning is not stated here, a
 * service name string, and a temp-data directory path. The int fields are compile-time constants,
 * so callers receive copies of their values. The path is built from the external storage root only
 * once, when the interface is first initialized.
 */
package com.baidu.location;

import android.os.Environment;

interface e {
	int A_2 = 62;

	int B_2 = 91;

	int C = 71;

	int D_2 = 41;

	int E = 81;

	int F = 56;

	int G_2 = 54;

	int H = 301;

	int I = 55;

	int J = 51;

	int K_2 = 53;

	int L_2 = 13;

	int M = 12000;

	int N = 22;

	int O = 65;

	int Q_2 = 207;

	int R_2 = 21;

	int S = 1;

	int T_2 = 61;

	int U_2 = 64;

	int V = 5120;

	int W_2 = 205;

	int X_2 = 11;

	int b = 43;

	int byte_ = 203;

	int c = 26;

	int case_ = 25;

	int char_ = 2;

	int d_3 = 12;

	int e = 14;

	int else_ = 111;

	int f_2 = 202;

	int g_2 = 24;

	int goto_ = 208;

	int h = 204;

	int i_2 = 209;

	int j_2 = 0;

	int k_2 = 42;

	int l_2 = 52;

	int long_ = 92;

	int m = 110;

	int n_2 = 31;

	String o_2 = "baidu_location_service";

	int p = 206;

	int q = 3;

	int r_2 = 101;

	int s_2 = 57;

	int t = 28;

	int u = 23;

	int v_2 = 27;

	int void_ = 1;

	int w = 15;

	int x = 4;

	int y_2 = 63;

	int z_2 = 201;

	/**
	 * 临时数据保存位置
	 */
	String P_2 = Environment.getExternalStorageDirectory()
			.getPath() + "/baidu/tempdata";

}
