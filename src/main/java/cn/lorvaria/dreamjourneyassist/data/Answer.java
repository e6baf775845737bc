/*
 * Immutable pair of a quiz question and its answer text, built from one row of the answer table by
 * SqliteDao.
 */
package cn.lorvaria.dreamjourneyassist.data;

/**
 * One quiz question and its answer.
 */
public class Answer {
	private String question;
	private String answer;

	public Answer(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
