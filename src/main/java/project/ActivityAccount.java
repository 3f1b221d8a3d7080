/*
 * Checks an admin user name and password against a remote service, falls back to a second service
 * when the first asks for it, and on success saves the pair and reports it to the first service
 * with the current date. The submit button runs getCheckData, which validates the fields and sets
 * the Error flag and the user and password fields; only then, and only with network, does
 * NetGhasedakCheckUserPass start. Its Status 4 reply hands off to NetPanelCheckPassword, whose
 * success hands off to NetUpdateAdmin. All three requests reuse the validated user and password
 * and answer on background callbacks, which post every view and preference change through
 * G.HANDLER and share one wait dialog and the txtSubmit message line.
 */
package project;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import calendar.ModuleSHCalendar;
import modules.ModuleWebService;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

/**
 * ActivityAccount Class
 * 1. Check if admin user and password is correct
 * 2. check if panel is active
 * 3. Update user on server
 */
public class ActivityAccount extends ActivityEnhanced {
	/**
	 * Collects the validation messages, one per line, that getCheckData shows in txtSubmit.
	 */
	private String ErrorText;
	/**
	 * Set by getCheckData and read right after it by the submit listener, which sends nothing
	 * while it is true.
	 */
	private boolean Error;
	/**
	 * Captured by getCheckData and reused unchanged by every request and by the Preferences calls
	 * that save the account.
	 */
	private String user, password;
	//---------------------------------------------------------------------------------------
	private Button btnSubmit;
	private TextView txtSignUp;
	private TextView txtSubmit;
	private ExtendedEditText edtUser;
	private ExtendedEditText edtPassword;
	/**
	 * The wait dialog opened by NetGhasedakCheckUserPass stays open through a Status 4 hand-off,
	 * so NetPanelCheckPassword's callbacks depend on it already existing when they dismiss it.
	 */
	private ModuleDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		// Apply app font
		HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

		definePageComponents();

		// Submit Button
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Validation must run first because it fills user and password and sets Error
				// before the check below.
				getCheckData();


				if (!Error) {
					// A network status below 2 stops the submit with a disconnect toast before any
					// dialog or request is made.
					if (Commands.readNetworkStatus() < 2) {
						Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
						return;
					}

					NetGhasedakCheckUserPass();

				}
			}
		});

		// Sign Up
		txtSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sign-up opens ActivityRegister from G.currentActivity rather than from this
				// activity instance.
				Intent intent = new Intent(G.currentActivity, ActivityRegister.class);
				G.currentActivity.startActivity(intent);
			}
		});
	}

	/**
	 * definePageComponents()
	 * Define Activity Components Here
	 */
	private void definePageComponents() {
		btnSubmit = findViewById(R.id.btnSubmit);
		txtSignUp = findViewById(R.id.txtSignUp);
		txtSubmit = findViewById(R.id.txtSubmit);
		edtUser = findViewById(R.id.edtUser);
		edtPassword = findViewById(R.id.edtPassword);
	}

	/**
	 * defaultPageCondition()
	 * Define Activity Default Condition Here
	 */
	private void defaultPageCondition() {

		// Runs from onResume, so on every return to this screen the message line is hidden and
		// both fields are refilled from G, replacing whatever was typed.
		txtSubmit.setVisibility(View.INVISIBLE);
		edtUser.setText(G.USER_NAME);
		edtPassword.setText(G.USER_PASS);

		// The stored user name "vendordemo" alone gets a fixed notice that stays visible.
		if (G.USER_NAME.equals("vendordemo")) {
			txtSubmit.setText("\u0627\u06a9\u0627\u0646\u062a \u062f\u0645\u0648 \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0641\u0639\u0627\u0644 \u0645\u06cc \u0628\u0627\u0634\u062f");
			txtSubmit.setVisibility(View.VISIBLE);
		}

	}

	/***
	 *  getCheckData()
	 *  Check User And Password After Click On Ok Button
	 ***/
	private void getCheckData() {
		//Error is set to true when the entered data is invalid
		Error = false;
		ErrorText = "";

		//Get Username
		try {
			// The user name is lower-cased and passed through Commands.convertToEnglishDigits
			// before the length check, and the password gets the same conversion without
			// lower-casing. For example "ab" fails with a message and "abc" passes.
			user = Commands.convertToEnglishDigits(edtUser.getText().toString().toLowerCase());

			if (user.length() < 3) {
				Error = true;
				ErrorText = newLine(ErrorText) + "\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.";
			}
		} catch (Exception ex) {
			// An exception sets Error without adding text, so the message line may show only
			// earlier messages or nothing.
			Error = true;
		}


		//Get Password
		try {
			password = Commands.convertToEnglishDigits(edtPassword.getText().toString());

			if (password.length() < 3) {
				Error = true;
				ErrorText = newLine(ErrorText) + "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.";
			}
		} catch (Exception ex) {
			Error = true;
		}

		// The message line turns red with the collected text on failure and is hidden on success,
		// so an old error never stays up next to a new request.
		if (Error) {
			txtSubmit.setText(ErrorText);
			txtSubmit.setTextColor(Color.parseColor("#FF0000"));
			txtSubmit.setVisibility(View.VISIBLE);
		} else {
			txtSubmit.setVisibility(View.INVISIBLE);
		}

	}

	/***
	 * NetGhasedakCheckUserPass()
	 * get data from ghasedak server
	 ***/
	private void NetGhasedakCheckUserPass() {
		// The dialog is opened before the request with its buttons hidden and is cancelable, and
		// each callback below dismisses it except the Status 4 path, which keeps it open for the
		// next request.
		dialog = new ModuleDialog();
		dialog.title(G.context.getResources().getString(R.string.ActivityAccount))
				.message(G.context.getResources().getString(R.string.Persian_PleaseWait))
				.layoutbtnV(View.GONE)
				.cancelable(true)
				.execute(this);

		ModuleWebService webService = new ModuleWebService();
		ModuleWebService.Listener listener = new ModuleWebService.Listener() {
			@Override
			public void onDataReceive(String result) {
				// A null result changes nothing on screen, and the wait dialog stays open.
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Status arrives as a string. A value that is not numeric throws into the
						// catch, which clears the saved account like any other failure.
						final int Status = Integer.parseInt(jsonObject.getString("Status"));

						if (Status == 1) {
							G.HANDLER.post(new Runnable() {
								@Override
								public void run() {

									dialog.dismiss();
									txtSubmit.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f.");
									txtSubmit.setTextColor(Color.parseColor("#19BC01"));
									txtSubmit.setVisibility(View.VISIBLE);
									Toast.makeText(G.context, "\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f", Toast.LENGTH_LONG).show();
									// On Status 1 the validated pair is saved before the screen
									// closes, and the panel check is skipped.
									Preferences.setUserName(user);
									Preferences.setUserPass(password);
									finish();
								}
							});
						} else if (Status == 3) {
							G.HANDLER.post(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									txtSubmit.setText("\u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u0645\u0634\u062e\u0635\u0627\u062a \u06cc\u0627\u0641\u062a \u0646\u0634\u062f. \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u062a\u0645\u0627\u0633 \u0628\u06af\u06cc\u0631\u06cc\u062f.");
									txtSubmit.setTextColor(Color.parseColor("#FF0000"));
									txtSubmit.setVisibility(View.VISIBLE);
									Preferences.setUserName("");
									Preferences.setUserPass("");
								}
							});
						} else if (Status == 4) {
							G.HANDLER.post(new Runnable() {
								@Override
								public void run() {

									// Status 4 clears the saved pair first, so it is saved again
									// only if NetPanelCheckPassword succeeds.
									Preferences.setUserName("");
									Preferences.setUserPass("");
									NetPanelCheckPassword();
								}
							});
						} else {
							G.HANDLER.post(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									txtSubmit.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
									txtSubmit.setTextColor(Color.parseColor("#FF0000"));
									txtSubmit.setVisibility(View.VISIBLE);
									Preferences.setUserName("");
									Preferences.setUserPass("");
								}
							});
						}
					} catch (Exception e) {
						G.HANDLER.post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								txtSubmit.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
								txtSubmit.setTextColor(Color.parseColor("#FF0000"));
								txtSubmit.setVisibility(View.VISIBLE);
								Preferences.setUserName("");
								Preferences.setUserPass("");
							}
						});

					}

				}
			}

			@Override
			public void onFail(int status) {
				G.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						txtSubmit.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
						txtSubmit.setTextColor(Color.parseColor("#FF0000"));
						txtSubmit.setVisibility(View.VISIBLE);
						Preferences.setUserName("");
						Preferences.setUserPass("");
					}
				});
			}

			@Override
			public void onDataSend(boolean isUploading) {
			}
		};

		ArrayList<BasicNameValuePair> nameValue = new ArrayList<>();
		nameValue.add(new BasicNameValuePair("user", "" + user));
		// This service gets the MD5 of the password from Commands.md5, while NetPanelCheckPassword
		// sends the password as typed.
		nameValue.add(new BasicNameValuePair("pass", "" + Commands.md5(password)));
		Log.i("LOG", "User = " + user);


		webService.url("https://api.studio.example/service-ghasedak-v2.php?action=checkAdmin")
				.inputArguments(nameValue)
				.listener(listener)
				.connectionTimeout(10000)
				.socketTimeout(10000)
				.read();


	}

	/***
	 * NetPanelCheckPassword()
	 * check admin user and password
	 ***/
	private void NetPanelCheckPassword() {
		ModuleWebService webService = new ModuleWebService();
		ModuleWebService.Listener listener = new ModuleWebService.Listener() {
			@Override
			public void onDataReceive(String result) {
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing msg or resCode key, or a value that is not numeric, throws
						// into the catch and shows the load-failed text.
						final int msgCode = Integer.parseInt(jsonObject.getString("msg"));
						final int resCode = Integer.parseInt(jsonObject.getString("resCode"));

						// The order of the checks matters. resCode 2 or 998 means the panel is
						// inactive whatever msg is, but resCode 3 counts as success only when msg
						// is 4; for example msg 5 with resCode 3 reaches the final else.
						if (msgCode == 4 && resCode == 962) {
							G.HANDLER.post(new Runnable() {
								@Override
								public void run() {

									txtSubmit.setVisibility(View.VISIBLE);
									txtSubmit.setText(G.context.getResources().getString(R.string.Persian_PasswordInCorrect));
									txtSubmit.setTextColor(Color.parseColor("#ff0000"));
									dialog.dismiss();

								}
							});
						} else if (resCode == 2 || resCode == 998) {
							G.HANDLER.post(new Runnable() {
								@Override
								public void run() {

									txtSubmit.setVisibility(View.VISIBLE);
									// This branch leaves the text colour as it was, so it keeps
									// whatever colour the line last had.
									txtSubmit.setText(G.context.getResources().getString(R.string.Persian_Panel_Not_Active));
									dialog.dismiss();
								}
							});
						} else if (msgCode == 4 && resCode == 3) {

							G.HANDLER.post(new Runnable() {
								@Override
								public void run() {

									dialog.dismiss();
									txtSubmit.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f.");
									txtSubmit.setTextColor(Color.parseColor("#19BC01"));
									txtSubmit.setVisibility(View.VISIBLE);
									Toast.makeText(G.context, "\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u0634\u062f", Toast.LENGTH_LONG).show();
									// The pair is saved here, before NetUpdateAdmin runs, and
									// NetUpdateAdmin clears it again if it fails.
									Preferences.setUserName(user);
									Preferences.setUserPass(password);
									NetUpdateAdmin();
								}
							});
						} else {
							// A code no branch above takes is shown as a reply that could not be read.
							throw new JSONException("msg " + msgCode + ", resCode " + resCode);
						}
					} catch (Exception e) {
						G.HANDLER.post(new Runnable() {
							@Override
							public void run() {
								txtSubmit.setVisibility(View.VISIBLE);
								txtSubmit.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
								dialog.dismiss();
							}
						});

					}
				}
			}

			@Override
			public void onFail(int status) {
				G.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						txtSubmit.setVisibility(View.VISIBLE);
						txtSubmit.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
						dialog.dismiss();
					}
				});
			}

			@Override
			public void onDataSend(boolean isUploading) {
			}
		};
		ArrayList<BasicNameValuePair> nameValue = new ArrayList<>();
		nameValue.add(new BasicNameValuePair("username", user));
		nameValue.add(new BasicNameValuePair("password", password));
		// Fixed number, pattern and message fields go along with the credentials, and success is
		// judged only from the msg and resCode in the reply.
		nameValue.add(new BasicNameValuePair("fromNumber", "0098000000"));
		nameValue.add(new BasicNameValuePair("toNumber", "00989120000000"));
		nameValue.add(new BasicNameValuePair("patternCode", "0"));
		nameValue.add(new BasicNameValuePair("message", "\u062a\u0633\u062a"));
		webService.url("https://api.studio.example/SendSms/")
				.inputArguments(nameValue)
				.listener(listener)
				.connectionTimeout(10000)
				.socketTimeout(10000)
				.read();
	}

	/***
	 * NetUpdateAdmin()
	 * send admin user, password hash and current solar date to the server
	 ***/
	private void NetUpdateAdmin() {
		String date;
		ModuleSHCalendar calendar = new ModuleSHCalendar();
		// The current time in milliseconds becomes the date string sent with the update, built by
		// ModuleSHCalendar with the "DateFullFormat" and "Time" keys.
		date = calendar.getSolarDateFromMiliseconds(System.currentTimeMillis(), "DateFullFormat", "Time");


		ModuleWebService webService = new ModuleWebService();
		ModuleWebService.Listener listener = new ModuleWebService.Listener() {
			@Override
			public void onDataReceive(String result) {
				// A reply with a numeric Status leaves the success message from
				// NetPanelCheckPassword on screen, and a null result is ignored as well.
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// only validates the response; the status itself is not used
						Integer.parseInt(jsonObject.getString("Status"));
					} catch (Exception e) {
						// A reply that cannot be read replaces that success message with a red
						// error and clears the pair saved just before.
						G.HANDLER.post(new Runnable() {
							@Override
							public void run() {
								txtSubmit.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
								txtSubmit.setTextColor(Color.parseColor("#FF0000"));
								txtSubmit.setVisibility(View.VISIBLE);
								Preferences.setUserName("");
								Preferences.setUserPass("");
							}
						});

					}

				}
			}

			@Override
			public void onFail(int status) {
				G.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						txtSubmit.setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u062b\u0628\u062a \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
						txtSubmit.setTextColor(Color.parseColor("#FF0000"));
						txtSubmit.setVisibility(View.VISIBLE);
						Preferences.setUserName("");
						Preferences.setUserPass("");
					}
				});
			}

			@Override
			public void onDataSend(boolean isUploading) {
			}
		};

		ArrayList<BasicNameValuePair> nameValue = new ArrayList<>();
		nameValue.add(new BasicNameValuePair("user", "" + user));
		nameValue.add(new BasicNameValuePair("pass", "" + Commands.md5(password)));
		nameValue.add(new BasicNameValuePair("date", "" + date));


		webService.url("https://api.studio.example/service-ghasedak-v2.php?action=updateAdminPassword")
				.inputArguments(nameValue)
				.listener(listener)
				.connectionTimeout(10000)
				.socketTimeout(10000)
				.read();


	}

	/**
	 * Shows a yes/no dialog with a sign-up note. Button 1 opens ActivityWebView with a fixed
	 * address passed in the "URL" extra, and other buttons only close the dialog.
	 */
	private void showSignUpNote() {
		OnDialogButtonListener listener = new OnDialogButtonListener() {
			@Override
			public void OnDialogButton(int btnNum) {

				if (btnNum == 1) {
					Intent intent = new Intent(G.currentActivity, ActivityWebView.class);
					intent.putExtra("URL", "https://shop.example/pay/factor/17296/");
					G.currentActivity.startActivity(intent);
				}

			}
		};

		dialog = new ModuleDialog();
		dialog.listener(listener)
				.title(G.context.getResources().getString(R.string.ActivityAccount))
				.message(G.context.getResources().getString(R.string.Persian_SignUp_Note))
				.btnOtherV(View.GONE)
				.btnYes("\u067e\u0631\u062f\u0627\u062e\u062a")
				.btnNo("\u0627\u0646\u0635\u0631\u0627\u0641")
				.cancelable(true)
				.prgV(View.GONE)
				.execute(this);
	}

	/**
	 * Adds a line break only when text already exists: "" stays "", and "a" becomes "a\n", so a
	 * second message starts on its own line.
	 */
	private String newLine(String str) {
		if (!str.equals(""))
			return str + "\n";
		else
			return str;
	}

	@Override
	protected void onResume() {
		// The page defaults are applied before super.onResume, on every resume, including the
		// first one after onCreate.
		defaultPageCondition();
		super.onResume();
	}
}
