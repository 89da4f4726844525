/*
 * Handles callbacks for InAppActivityLGT: each one first dismisses the activity's progress dialog,
 * then logs and usually finishes the activity. Purchase completion returns 256 with "success" and
 * the productID, cancel returns 257 with an empty intent, and errors return 258 with both integer
 * codes. On an error the listener either finishes at once or shows an alert whose text comes from
 * getResultMessage.
 */
package com.obvono.lib;

import android.content.Intent;

import com.cynetix.lguiab.b_2;
import com.cynetix.lguiab.c.i;
import com.cynetix.lguiab.c.j;
import com.obvono.lib.utils.CommonUtils;

import java.util.List;

class LgtListener implements b_2
{
	final InAppActivityLGT activity;
	LgtListener(InAppActivityLGT inAppActivity)
	{
		this.activity = inAppActivity;
	}
	
	public boolean a()
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "itemQueryComplete");
		return true;
	}
	
	public void a(i paramAuthResultInfo)
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "itemAuthInfo");
	}
	
	public void a(List pList)
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "WholeQuery");
	}
	
	public void a(j paramCnResultInfo)
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "itemUseQuery");
	}
	
	/**
	 * Both codes go into the extras as ints, unlike the string "success" used when a purchase
	 * completes. The result is set before any branch, so it holds whether the activity finishes
	 * here or after the alert.
	 */
	public void a(int paramInt1, int paramInt2)
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "Error");
		
		Intent errorResult = new Intent();
		errorResult.putExtra("resultData", paramInt1);
		errorResult.putExtra("resultData_sub", paramInt2);
		activity.setResult(258, errorResult);
		
    	// Codes 5 and 15 finish at once, so their texts in getResultMessage are never shown from
    	// here. Any other code, for example 9, shows its message and then calls afterErrorDialog
    	// without finishing here.
    	if(paramInt2==5 || paramInt2==15) { //5 : 판매 종료된 상품, 15 : 이미 구매한 상품
    		activity.finish();
    		return;
    	}
    	InAppActivityLGT.showAlert(activity, "결제안내", "확인", getResultMessage(paramInt2));
        InAppActivityLGT.afterErrorDialog();
	}
	
	public void b()
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "itemPurchaseComplete");

		Intent PurchaseResult = new Intent();
		PurchaseResult.putExtra("resultData", "success");
		PurchaseResult.putExtra("productID", activity.productId);
		activity.setResult(256, PurchaseResult);
		activity.finish();
	}
	
	public void c()
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "purchaseCancel");
		
		Intent cancelResult = new Intent();
		activity.setResult(257, cancelResult);
		activity.finish();
	}

	/**
	 * Finishes without setting a result, unlike c, which sets 257.
	 */
	public void d()
	{
		activity.progressDialog.dismiss();
		CommonUtils.logDebug("LGT listener", "click");
		activity.finish();
	}
	
    /**
     * Maps a detail code to alert text by exact match. Codes that are not listed, such as 13, 14,
     * 19 or 21, return an empty string, which leaves the alert body blank.
     */
    private String getResultMessage(int errorCode) { // 기본 메세지
    
    	String resultMsg = "";
    	
		switch (errorCode) {
			case 20:
		        resultMsg = "잘못된 메시지 형식입니다.";
		        break;
		    case 1:
		        resultMsg = "미등록된 서버 IP입니다.";
		        break;
		    case 2:
		        resultMsg = "고객님은 LGU+ 회원이 아닙니다. 사용이 불가합니다";
		        break;
		    case 3:
		        resultMsg = "고객님은 단말정지 상태입니다.";
		        break;
		    case 4:
		        resultMsg = "고객님은 선불가입자 입니다.";
		        break;
		    case 5:
		        resultMsg = "해당 상품은 판매가 종료되었습니다";
		        break;
		
		    case 6:
		        resultMsg = "월간 이용 한도금액인 20만원이 초과되었습니다. 다음달에 이용해 주세요.";
		        break;
		    case 7:
		        resultMsg = "상품당 이용 한도금액인   만원이 초과되었습니다. 다음달에 이용해 주세요.";
		        break;
		    case 8:
		        resultMsg = "요금제에 따른 이용 한도가 초과되었습니다. 자세한 문의는 고객센터로 문의 주시기 바랍니다.";
		        break;
		    case 9:
		        resultMsg = "상품이 존재하지 않습니다.";
		        break;
		    case 10:
		        resultMsg = "상품의 잔여개수가 0개 입니다.";
		        break;
		    case 11:
		        resultMsg = "시스템 점검 중입니다. (점검시간 02:00~06:00 )";
		        break;
		    case 26:
		        resultMsg = "해당 국번은 차단대상입니다.";
		        break;
		    case 23:
		        resultMsg = "테스트 상품의 상태값이 미설정되어 있습니다.";
		        break;
		    case 24:
		        resultMsg = "요청하신 상품은 소멸성 아이템 상품이 아닙니다.";
		        break;
		    case 12:
		        resultMsg = "테스트폰이 아닌데 검증 상품 구매가능 여부를 요청 할 경우";
		        break;
		    case 27:
		        resultMsg = "해당 상품은 구매가 불가능합니다.";
		        break;
		    case 16:
		        resultMsg = "판매자 싸이트 접속 실패입니다. 판매자에게 문의하세요. 판매자 연락처는 상품 상세정보를 확인하세요";
		        break;
		    case 17:
		        resultMsg = "만료일이 경과하였습니다.";
		        break;
		    case 18:
		        resultMsg = "해당 단말에서는 정식판 상품을 사용할 수 없습니다.";
		        break;
		    case 15:
		        resultMsg = "이미 구매한 상품입니다.";
		        break;
		}
	return resultMsg;
    }

}
