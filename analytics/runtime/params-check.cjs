// Browser check of the parameters editor, the runtime and log database tests, the navigator's
// runtimes, the runtime editor, the authorization viewer and the role activities, in headless
// Chromium (playwright-core). Run by params-check.sh:
//   node params-check.cjs admin <url> <engine rmi port> <a port with no engine> <log database url>
//   node params-check.cjs restricted <url>
// The parameters editor is opened by the navigator's "New Runtime" (node "Runtimes"), which adds
// an empty runtime and selects it. Every step waits on what the UI shows, within $WAIT ms.
const { chromium } = require(process.env.PLAYWRIGHT_CORE || 'playwright-core');
const [mode, url, rmi, dead, logDb] = process.argv.slice(2);
const wait = Number(process.env.WAIT || 30000);
let failed = 0;
let page;
const check = (what, ok) => { console.log((ok ? 'ok: ' : 'FAILED: ') + what); if (!ok) failed++; };

(async () => {
  const browser = await chromium.launch({ executablePath: process.env.CHROMIUM || '/usr/bin/chromium', args: ['--headless', '--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking', '--disable-component-update', '--disable-sync'] });
  page = await browser.newPage({ viewport: { width: 1280, height: 800 } });
  page.setDefaultTimeout(wait);
  const texts = (t) => page.getByText(t, { exact: true }).filter({ visible: true });
  const vis = (t) => texts(t).first();
  // the editor's page tabs come after the navigator and the views in the document
  const tab = (t) => texts(t).last();
  const shown = async (t) => (await texts(t).count()) > 0;
  // true once cond() holds, false when it still does not after the wait
  const until = async (cond) => {
    for (const end = Date.now() + wait; Date.now() < end; await page.waitForTimeout(200)) {
      if (await cond()) return true;
    }
    return false;
  };
  const field = (i) => page.locator('input').filter({ visible: true }).nth(i);
  // a field's change reaches its binding with the request that notifies "Modify": wait for its answer
  const set = async (i, v) => {
    const modified = page.waitForResponse((r) => (r.request().postData() || '').includes('"Modify"'));
    await field(i).click(); await field(i).fill(v); await page.keyboard.press('Tab');
    await modified;
  };
  // after Add the new element is selected: its name field is empty
  const add = async () => { await vis('Add').click(); await until(async () => (await field(1).inputValue()) === ''); };
  const answer = async () => {
    let b = '';
    await until(async () => { b = await page.locator('body').innerText(); return b.includes('Connection Successful') || b.includes('Connection Error'); });
    const a = b.includes('Connection Successful') ? 'successful' : b.includes('Connection Error') ? 'error' : 'none';
    if (a !== 'none') await vis('OK').click();
    return a;
  };
  const start = async () => {
    await page.goto(url);
    await vis('Navigator').waitFor();
    await vis('Runtimes').waitFor();
  };
  // a runtime of the navigator shows as "<name> (<host>:<port>)", once the node "Runtimes" is
  // expanded (keyboard: select it, then the right arrow)
  const node = (name) => page.getByText(new RegExp('^' + name + ' \\(')).filter({ visible: true }).first();
  const runtimeNode = async (name) => {
    if (!(await node(name).count())) { await vis('Runtimes').click(); await page.keyboard.press('ArrowRight'); }
    return until(async () => (await node(name).count()) > 0);
  };
  const openParameters = async () => {
    await vis('Runtimes').click({ button: 'right' });
    await vis('New Runtime').click();
    await vis('Log Databases').waitFor();
    await until(async () => (await field(1).inputValue()) === '');
  };

  if (mode === 'admin') {
    await start();
    check('the navigator shows the seeded runtime under Runtimes', await runtimeNode('local'));
    await openParameters();
    // fields: search, name, host, port, user, password
    await set(1, 'rt-local'); await set(2, '127.0.0.1'); await set(3, rmi);
    await vis('Log rt-local').waitFor();
    await vis('Test').click();
    check('runtime test answers for the running engine', (await answer()) === 'successful');
    await add();
    await set(1, 'rt-stopped'); await set(2, '127.0.0.1'); await set(3, dead);
    await vis('Log rt-stopped').waitFor();
    await vis('Test').click();
    check('runtime test gives the error for a stopped engine', (await answer()) === 'error');

    await tab('Log Databases').click(); await vis('Datasource name').waitFor();
    await add();
    // fields: search, name, driver, url, user, password, datasource name, schema, prefix
    await set(1, 'engine-log'); await set(2, 'org.h2.Driver'); await set(3, logDb); await set(4, 'sa'); await set(8, 'STB_LOG_');
    await vis('engine-log').waitFor();
    await vis('Test').click();
    check('log database test answers against the engine\'s H2', (await answer()) === 'successful');

    await tab('Profiles').click(); await vis('Log providers').waitFor();
    await add();
    await set(1, 'rt-profile');
    await vis('Log rt-profile').waitFor();
    await vis('...').click();
    await vis('Log All Runtimes').waitFor();
    await vis('Log rt-local').click();
    await texts('Add').last().click();
    await until(async () => (await texts('Log rt-local').count()) === 1 && (await texts('Log All Runtimes').count()) === 1);
    await vis('OK').click();
    check('the profile chooser groups the runtime in the profile', await until(async () => (await field(2).inputValue()).includes('rt-local')));

    await tab('Preferences').click(); await vis('HTTP Sessions timeout').waitFor();
    // spinners: retry interval, refresh frequency, session timeout; the auto connect box stands
    // above the retry interval, on its label's row, and once unticked disables the retry interval
    await set(1, '20'); await set(2, '45');
    const row = await vis('Auto connect Runtimes').boundingBox();
    const column = await field(0).boundingBox();
    await page.mouse.click(column.x + 10, row.y + row.height / 2);
    check('auto connect unticked disables the retry interval', await until(async () => !(await field(0).isEnabled())));

    await page.keyboard.press('Control+s');
    check('the parameters are saved', await until(async () => (await shown('Parameters')) && !(await shown('*Parameters'))));
    check('no save error', !(await shown('Problem Occurred')));
    check('the saved runtimes appear in the navigator', (await runtimeNode('rt-local')) && (await node('rt-stopped').count()) > 0);

    await node('rt-local').click({ button: 'right' });
    await vis('Open').click();
    await vis('Engine').waitFor();
    check('the runtime editor opens on the runtime (' + rmi + ')', (await shown(rmi)) && !(await page.locator('body').innerText()).includes('Not connected'));
    await node('rt-stopped').click({ button: 'right' });
    await vis('Open').click();
    check('the runtime editor of a stopped runtime tells it is not connected', await until(async () => (await page.locator('body').innerText()).includes('Not connected')));

    // a new UI session reads the saved parameters back from the model store
    await start();
    check('a new session shows the saved runtime in the navigator', await runtimeNode('rt-local'));
    await openParameters();
    check('saved runtimes are read back', (await shown('Log rt-local')) && (await shown('Log rt-stopped')));
    await tab('Log Databases').click();
    check('saved log database is read back', await until(() => shown('engine-log')));
    await tab('Profiles').click();
    await vis('Log rt-profile').click();
    check('saved profile holds its runtime', await until(async () => (await field(2).inputValue()).includes('rt-local')));
    await tab('Preferences').click(); await vis('HTTP Sessions timeout').waitFor();
    check('saved preferences are read back (session timeout, refresh frequency, auto connect)', await until(async () =>
      (await field(2).inputValue()) === '45' && (await field(1).inputValue()) === '20' && !(await field(0).isEnabled())));

    await vis('Session').click();
    await vis('Authorization').click();
    await vis('ParameterAdmin').waitFor();
    check('authorization viewer lists the roles and the actions',
      (await shown('AuthorizationAdmin')) && (await shown('parameter.runtime.create')));
  } else {
    // roles SessionConsult and RuntimeConsult: the runtimes show, the parameters and the
    // authorization do not
    await start();
    await vis('Runtimes').click({ button: 'right' });
    await vis('Refresh').waitFor();
    check('a user without parameter.runtime.create has no New Runtime', !(await shown('New Runtime')));
    await page.keyboard.press('Escape');
    check('a user without authorization.access has no authorization viewer (no Session menu)', !(await shown('Session')) && !(await shown('Authorization')));
    check('a user without parameter.access sees no parameters pages', !(await shown('Log Databases')));
  }
  await browser.close();
  process.exit(failed ? 1 : 0);
})().catch(async (e) => {
  console.error(e);
  if (page) await page.screenshot({ path: process.env.SHOT || 'params-check.png' }).catch(() => {});
  process.exit(1);
});
