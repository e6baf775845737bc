package cn.lorvaria.dreamjourneyassist.webinterface;

public interface GetDataBackcall {

	void backcall(Object option);

	void errorBackcall(Object option);
}
