/*
 * Pairs each question of a VoteDetail with its own options, so a list can show one entry per
 * question. It also checks the user's checked options against that question's limits before
 * submitting. The constructor is private, and parseVoteDetail sets question and option on each
 * instance before returning it.
 */
package com.evvalio.apps.vote.android.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VoteDetailAdapterBean {

	private ArrayList<QuestionOption> option;
	private Question question;
	private Replys replys;

	private VoteDetailAdapterBean() {
	}

	public static List<VoteDetailAdapterBean> parseVoteDetail(
			VoteDetail voteDetail) {
		List<VoteDetailAdapterBean> voteDetailAdapterBeans = new ArrayList<VoteDetailAdapterBean>();
		// Scans every option for every question, so entries keep voteQList order and each entry's
		// options keep voteQOList order. An option whose qId matches no question is dropped, a
		// null qId throws, and replys stays unset.
		for (int i = 0; i < voteDetail.getVoteQList().size(); i++) {
			VoteDetailAdapterBean adapterBean = new VoteDetailAdapterBean();
			adapterBean.setQuestion(voteDetail.getVoteQList().get(i));
			ArrayList<QuestionOption> listOption = new ArrayList<QuestionOption>();
			for (int j = 0; j < voteDetail.getVoteQOList().size(); j++) {
				QuestionOption option = voteDetail.getVoteQOList().get(j);
				if (option.getQId().equals(adapterBean.getQuestion().getId())) {
					listOption.add(option);
				}
			}
			adapterBean.setOption(listOption);
			voteDetailAdapterBeans.add(adapterBean);
		}
		return voteDetailAdapterBeans;
	}

	/**
	 * Allows at most postMaxNumber checked options. With "2", two checked options pass and three
	 * fail.
	 */
	public boolean canMaxSubmit() {
		if(!TextUtils.isEmpty(this.question.getPostMaxNumber())){
			int number =Integer.parseInt(this.question.getPostMaxNumber());
			int count=0;
			for (int i = 0; i < this.option.size(); i++) {
				if(this.option.get(i).isChecked()){
					count++;
				}
			}
			if(count<=number){
				return true;
			}else{
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns true as soon as the running count reaches postNumber, so it needs at least that many
	 * checked options. With "2", one checked option fails and three pass.
	 */
	public boolean canSubmit() {

		if(!TextUtils.isEmpty(this.question.getPostNumber())){
		int number =Integer.parseInt(this.question.getPostNumber());
		int count=0;
		for (int i = 0; i < this.option.size(); i++) {
			if(this.option.get(i).isChecked()){
				count++;
				if(count==number){
					return true;
				}
			}
		}
		return false;
		}
		return true;
	}

	public ArrayList<QuestionOption> getOption() {
		return option;
	}

	public Question getQuestion() {
		return question;
	}

	public Replys getReplys() {
		return replys;
	}
	public void setOption(ArrayList<QuestionOption> option) {
		this.option = option;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public void setReplys(Replys replys) {
		this.replys = replys;
	}

}
